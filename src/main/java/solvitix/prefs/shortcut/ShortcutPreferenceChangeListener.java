package solvitix.prefs.shortcut;

/*
 * Told when the shortcut preferences change.
 */
public interface ShortcutPreferenceChangeListener {
    /**
     * Called after OK in the preferences dialog, even when saving the file failed.
     */
    void shortcutsChanged();
}
