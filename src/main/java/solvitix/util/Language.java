/*
 * Loads all texts once in a static initializer; getText looks a key up, and the varargs overload
 * formats the result with MessageFormat.
 */
package solvitix.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The program's texts, from one bundled properties file. An unknown key gives the key.
 */
public class Language {

    private static final Properties texts = new Properties();

    static {
        try {
            InputStream stream = Language.class.getResourceAsStream("language.properties");
            try {
                texts.load(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            // Unchecked, so a missing or unreadable file makes the first use of Language fail with
            // ExceptionInInitializerError.
            throw new IllegalStateException(e);
        }
    }

    public static String getText(String key) {
        return texts.getProperty(key, key);
    }

    public static String getText(String key, Object... args) {
        // A text "Replaced {0}" with argument 5 yields "Replaced 5"; an unknown key becomes the
        // pattern itself.
        return MessageFormat.format(getText(key), args);
    }
}
