package solvitix.prefs.shortcut;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import javax.swing.KeyStroke;

/*
 * A read-only theme whose keystrokes come from a bundled properties file, each in the text form of
 * ShortcutTheme; an empty value is no keystroke.
 */
class StaticShortcutTheme extends ShortcutTheme {

    private final Properties shortcuts = new Properties();

    /**
     * The resource name is relative to this class's package. An IOException while loading becomes
     * an IllegalStateException.
     */
    StaticShortcutTheme(String resource) {
        try {
            InputStream stream = StaticShortcutTheme.class.getResourceAsStream(resource);
            try {
                shortcuts.load(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    KeyStroke getKeyStroke(String key) {
        // A key not present in the file passes null to parse.
        return parse(shortcuts.getProperty(key));
    }

    Set<String> getShortcutSet() {
        // Every key in the file, including those with empty values.
        return shortcuts.stringPropertyNames();
    }
}
