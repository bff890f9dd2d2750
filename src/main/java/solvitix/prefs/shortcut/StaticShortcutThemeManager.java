package solvitix.prefs.shortcut;

/*
 * The four static themes, one for each editor whose key bindings they copy.
 */
class StaticShortcutThemeManager {

    /**
     * All four files load when this class initialises, so one that fails to load fails the
     * initialisation of the whole class.
     */
    private static final StaticShortcutThemeManager instance = new StaticShortcutThemeManager();

    final StaticShortcutTheme eclipseShortcutTheme = new StaticShortcutTheme("eclipse.properties");
    final StaticShortcutTheme netBeansShortcutTheme = new StaticShortcutTheme("netbeans.properties");
    final StaticShortcutTheme ideaShortcutTheme = new StaticShortcutTheme("idea.properties");
    final StaticShortcutTheme solviTixShortcutTheme = new StaticShortcutTheme("solvitix.properties");

    static StaticShortcutThemeManager getInstance() {
        return instance;
    }

    /** The static theme of that name, or null. */
    StaticShortcutTheme getStaticTheme(String name) {
        // Names match case-sensitively. A null name throws a NullPointerException.
        return name.equals("Eclipse") ? eclipseShortcutTheme
                : name.equals("NetBeans") ? netBeansShortcutTheme
                : name.equals("IDEA") ? ideaShortcutTheme
                : name.equals("solviTix") ? solviTixShortcutTheme : null;
    }
}
