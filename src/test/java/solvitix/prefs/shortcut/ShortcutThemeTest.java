/*
 * Checks the text form of key strokes in shortcut themes: modifiers in the order Ctrl, Alt, Shift
 * joined by "+", then the key in double quotes. parse turns that text back into an equal
 * KeyStroke, or null where there is none.
 */
package solvitix.prefs.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.junit.Test;

public class ShortcutThemeTest {

    /**
     * Checks both directions: getStringValue gives the text, and parse gives an equal KeyStroke
     * back.
     */
    private static void assertRoundTrip(String text, int keyCode, int modifiers) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
        assertEquals(text, ShortcutTheme.getStringValue(keyStroke));
        assertEquals(keyStroke, ShortcutTheme.parse(text));
    }

    @Test
    public void textFormRoundTrips() {
        assertRoundTrip("Ctrl+Alt+Shift+\"Q\"", KeyEvent.VK_Q,
                KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
        assertRoundTrip("Alt+\"PAGE_UP\"", KeyEvent.VK_PAGE_UP, KeyEvent.ALT_DOWN_MASK);
        assertRoundTrip("Shift+\"F14\"", KeyEvent.VK_F14, KeyEvent.SHIFT_DOWN_MASK);
        assertRoundTrip("\"F3\"", KeyEvent.VK_F3, 0);
        // Keys are written as their KeyEvent names without VK_, such as PAGE_UP or NUMPAD7, but
        // the slash key is written "/".
        assertRoundTrip("Ctrl+Shift+\"/\"", KeyEvent.VK_SLASH, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
        assertRoundTrip("Ctrl+\"NUMPAD7\"", KeyEvent.VK_NUMPAD7, KeyEvent.CTRL_DOWN_MASK);
        assertRoundTrip("Ctrl+\"SUBTRACT\"", KeyEvent.VK_SUBTRACT, KeyEvent.CTRL_DOWN_MASK);
        // The old CTRL_MASK modifier gives the same text as CTRL_DOWN_MASK.
        assertEquals("Ctrl+\"S\"", ShortcutTheme.getStringValue(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK)));
    }

    @Test
    public void noShortcutForEmptyOrUnknownText() {
        assertNull(ShortcutTheme.parse(null));
        assertNull(ShortcutTheme.parse(""));
        // An unknown key name, or a character with no key of its own, parses to null.
        assertNull(ShortcutTheme.parse("Ctrl+\"NOSUCHKEY\""));
        assertNull(ShortcutTheme.parse("Ctrl+\"%\""));
    }
}
