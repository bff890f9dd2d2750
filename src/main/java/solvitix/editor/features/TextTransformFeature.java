/*
 * Builds one selection action per case mode. Each action hands the selected text to transform with
 * its index, which picks upper case, lower case, capitalize or invert.
 */
package solvitix.editor.features;

import javax.swing.Action;
import javax.swing.text.JTextComponent;

/**
 * Changes the case of the selection.
 */
public class TextTransformFeature {

    /**
     * The index of each key is the mode passed to transform, so the order must match the branches
     * there.
     */
    private static final String[] KEYS = {
        "editor.transform.upperCase", "editor.transform.lowerCase",
        "editor.transform.capitalize", "editor.transform.invertCase"
    };

    public static Action[] createTextTransformActions(JTextComponent textComponent) {
        Action[] actions = new Action[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            final int mode = i;
            actions[i] = new Features.SelectionFeature(textComponent, KEYS[i]) {
                protected String convert(String selection) {
                    return transform(selection, mode);
                }
            };
        }
        return actions;
    }

    private static String transform(String text, int mode) {
        StringBuilder result = new StringBuilder();
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            char upper = Character.toUpperCase(c);
            char lower = Character.toLowerCase(c);
            // In mode 2, "hELLO wORLD" becomes "Hello World". In mode 3, a character equal to its
            // upper case, including a caseless one, is lowered, so "aB1" becomes "Ab1".
            result.append(mode == 0 ? upper : mode == 1 ? lower : mode == 2 ? (wordStart ? upper : lower)
                    : c == upper ? lower : upper);
            // Any character that is not a letter or digit starts a new word, so capitalizing "a-b"
            // gives "A-B".
            wordStart = !Character.isLetterOrDigit(c);
        }
        return result.toString();
    }
}
