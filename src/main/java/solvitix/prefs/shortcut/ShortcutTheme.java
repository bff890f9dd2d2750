/*
 * Converts between Swing KeyStroke values and a text form such as Ctrl+Alt+Shift+"S", and declares
 * the per-key lookup that each concrete theme supplies through getKeyStroke. The two public
 * getStringValue overloads both hand the key code and modifier bits to one private writer, which
 * emits the modifier prefixes in the fixed order Ctrl, Alt, Shift and then the key name between
 * double quotes. parse reads that form back: quotes around one character select the
 * single-character table, longer text selects the named-key table, and getKeyCode turns the chosen
 * code and flags into a KeyStroke. Shortcut.set uses getKeyStroke and the KeyStroke overload to
 * fill its parent label, so the text written here is what appears in square brackets in the
 * shortcut list.
 */
package solvitix.prefs.shortcut;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

 /*
  * Abstract trieda pre libovolne implementacie ShortchutTheme. Obshauje
  * konverznu medodu z KeyStroke na string a naopak.
  */
abstract class ShortcutTheme {

    /*
     * Vrati shortcutu pre dany kluc. Ak neexituje tak null.
     */
    abstract KeyStroke getKeyStroke(String key);

    // vrati string hodnotu zo zadaneho KeyStroke
    static String getStringValue(KeyStroke key) {
        // A null keystroke gives null rather than a quoted string, so a missing binding stays
        // distinguishable from any written key name.
        if (key != null)
            return getStringValue(key.getKeyCode(), key.getModifiers());
        else
            return null;
    }

    // vrati string hodnotu zo zadaneho KeyEvent
    static String getStringValue(KeyEvent key) {
        // Unlike the KeyStroke overload this has no null check, so the caller must pass a real
        // event; KeyEvent.getModifiers yields the older mask style, which the writer accepts as
        // well.
        return getStringValue(key.getKeyCode(), key.getModifiers());
    }

    // vrati string hodnotu zo zadanych kodov klavesu
    private static String getStringValue(int keyCode, int modifiers) {
        // The result is built in one pass: modifier prefixes first, then the quoted key name, so
        // Ctrl+Shift with VK_S gives Ctrl+Shift+"S".
        StringBuilder buffer = new StringBuilder();
        // Each modifier is tested against both the old mask and the extended DOWN mask, so either
        // style of modifier word produces the same prefix.
        if ((modifiers & (KeyEvent.CTRL_MASK | KeyEvent.CTRL_DOWN_MASK)) != 0)
            buffer.append("Ctrl+");
        // Alt comes after Ctrl whatever bits are set, which keeps the prefix order stable for
        // equal keystrokes.
        if ((modifiers & (KeyEvent.ALT_MASK | KeyEvent.ALT_DOWN_MASK)) != 0)
            buffer.append("Alt+");
        // Shift is always the last prefix, directly before the opening quote.
        if ((modifiers & (KeyEvent.SHIFT_MASK | KeyEvent.SHIFT_DOWN_MASK)) != 0)
            buffer.append("Shift+");
        // The key name must sit between quotes because parse finds it by the first and last double
        // quote in the string; the closing quote below is just as necessary.
        buffer.append("\"");
        // Digits and letters use their ASCII code as the key code, so VK_A prints as A; lowercase
        // never occurs because VK_A through VK_Z are uppercase codes.
        if ((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9)
                || (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z)) // cislice a pismena
            buffer.append((char) keyCode);
        else if (keyCode == KeyEvent.VK_MINUS)
            buffer.append('-');
        else if (keyCode == KeyEvent.VK_SUBTRACT)
            buffer.append("SUBTRACT");
        else if (keyCode == KeyEvent.VK_PLUS)
            buffer.append('+');
        else if (keyCode == KeyEvent.VK_COLON)
            buffer.append(':');
        else if (keyCode == KeyEvent.VK_COMMA)
            buffer.append(',');
        else if (keyCode == KeyEvent.VK_BACK_QUOTE)
            buffer.append('`');
        else if (keyCode == KeyEvent.VK_OPEN_BRACKET)
            buffer.append('[');
        else if (keyCode == KeyEvent.VK_BACK_SLASH)
            buffer.append('\\');
        else if (keyCode == KeyEvent.VK_CLOSE_BRACKET)
            buffer.append(']');
        else if (keyCode == KeyEvent.VK_MULTIPLY)
            buffer.append('*');
        else if (keyCode == KeyEvent.VK_DIVIDE)
            buffer.append("DIVIDE");
        else if (keyCode == KeyEvent.VK_SLASH)
            buffer.append('/');
        else if (keyCode == KeyEvent.VK_QUOTE)
            buffer.append('\'');
        else if (keyCode == KeyEvent.VK_AMPERSAND)
            buffer.append('&');
        else if (keyCode == KeyEvent.VK_LESS)
            buffer.append('<');
        else if (keyCode == KeyEvent.VK_GREATER)
            buffer.append('>');
        else if (keyCode == KeyEvent.VK_BRACELEFT)
            buffer.append('{');
        else if (keyCode == KeyEvent.VK_AT)
            buffer.append('@');
        else if (keyCode == KeyEvent.VK_CIRCUMFLEX)
            buffer.append('^');
        else if (keyCode == KeyEvent.VK_DOLLAR)
            buffer.append('$');
        else if (keyCode == KeyEvent.VK_QUOTEDBL)
            buffer.append('"');
        else if (keyCode == KeyEvent.VK_EXCLAMATION_MARK)
            buffer.append('!');
        else if (keyCode == KeyEvent.VK_BRACERIGHT)
            buffer.append('}');
        else if (keyCode == KeyEvent.VK_LEFT_PARENTHESIS)
            buffer.append('(');
        else if (keyCode == KeyEvent.VK_RIGHT_PARENTHESIS)
            buffer.append(')');
        else if (keyCode == KeyEvent.VK_NUMBER_SIGN)
            buffer.append('#');
        else if (keyCode == KeyEvent.VK_UNDERSCORE)
            buffer.append('_');
        else if (keyCode == KeyEvent.VK_EQUALS)
            buffer.append('=');
        else if (keyCode == KeyEvent.VK_BACK_SPACE)
            buffer.append("Backspace");
        else if (keyCode == KeyEvent.VK_CAPS_LOCK)
            buffer.append("CapsLock");
        else if (keyCode == KeyEvent.VK_TAB)
            buffer.append("TAB");
        else if (keyCode == KeyEvent.VK_DELETE)
            buffer.append("DELETE");
        else if (keyCode == KeyEvent.VK_NUM_LOCK)
            buffer.append("NUM_LOCK");
        else if (keyCode == KeyEvent.VK_SCROLL_LOCK)
            buffer.append("SCROLL_LOCK");
        else if (keyCode == KeyEvent.VK_PRINTSCREEN)
            buffer.append("PRINTSCREEN");
        else if (keyCode == KeyEvent.VK_INSERT)
            buffer.append("INSERT");
        else if (keyCode == KeyEvent.VK_KP_UP)
            buffer.append("NUMERIC_UP");
        else if (keyCode == KeyEvent.VK_KP_DOWN)
            buffer.append("NUMERIC_DOWN");
        else if (keyCode == KeyEvent.VK_KP_LEFT)
            buffer.append("NUMERIC_LEFT");
        else if (keyCode == KeyEvent.VK_KP_RIGHT)
            buffer.append("NUMERIC_RIGHT");
        else if (keyCode == KeyEvent.VK_WINDOWS)
            buffer.append("WINDOWS");
        else if (keyCode == KeyEvent.VK_CONTEXT_MENU)
            buffer.append("CONTEXT_MENU");
        else if (keyCode == KeyEvent.VK_SPACE)
            buffer.append("SPACE");
        else if (keyCode == KeyEvent.VK_ENTER)
            buffer.append("ENTER");
        else if (keyCode == KeyEvent.VK_CANCEL)
            buffer.append("CANCEL");
        else if (keyCode == KeyEvent.VK_CLEAR)
            buffer.append("CLEAR");
        else if (keyCode == KeyEvent.VK_PAUSE)
            buffer.append("PAUSE");
        else if (keyCode == KeyEvent.VK_ESCAPE)
            buffer.append("ESC");
        else if (keyCode == KeyEvent.VK_PAGE_UP)
            buffer.append("PAGE_UP");
        else if (keyCode == KeyEvent.VK_PAGE_DOWN)
            buffer.append("PAGE_DOWN");
        else if (keyCode == KeyEvent.VK_END)
            buffer.append("END");
        else if (keyCode == KeyEvent.VK_HOME)
            buffer.append("HOME");
        else if (keyCode == KeyEvent.VK_UP)
            buffer.append("UP");
        else if (keyCode == KeyEvent.VK_DOWN)
            buffer.append("DOWN");
        else if (keyCode == KeyEvent.VK_LEFT)
            buffer.append("LEFT");
        else if (keyCode == KeyEvent.VK_RIGHT)
            buffer.append("RIGHT");
        else if (keyCode >= KeyEvent.VK_F1 && keyCode <= KeyEvent.VK_F12)
            buffer.append("F").append(keyCode - KeyEvent.VK_F1 + 1);
        else if (keyCode >= KeyEvent.VK_F13 && keyCode <= KeyEvent.VK_F24)
            buffer.append("F").append(keyCode - KeyEvent.VK_F13 + 13);
        else if (keyCode >= KeyEvent.VK_NUMPAD0 && keyCode <= KeyEvent.VK_NUMPAD9)
            buffer.append("NUMPAD").append(keyCode - KeyEvent.VK_NUMPAD0);
        else buffer.append(" ");

        // Codes that match no branch leave a single space between the quotes, for example Alt+" ",
        // which parse turns into null because no single-character branch accepts a space.
        buffer.append("\"");
        // The string never ends on a modifier, because the quoted part is always appended, even
        // for an unknown code.
        return buffer.toString();
    }

    // parsuje string a vrati KeyStroke. Ak sa to nepodari tak vrati null
    static KeyStroke parse(String string) {
        // Null or empty input returns null before any index search, so the rest of the method can
        // assume at least one character.
        if (string == null || string.length() == 0)
            return null;

        // Each flag stays false unless its prefix text is found, so a bare quoted key parses with
        // no modifiers.
        boolean ctrl = false;
        boolean alt = false;
        boolean shift = false;

        // Ctrl+ is only recognised at the very start, which is where the writer places it; Alt+
        // and Shift+ are found anywhere, so their order does not matter.
        if (string.startsWith("Ctrl+"))
            ctrl = true;
        // contains is checked against the whole string, including the quoted part, so the flags
        // are set before the key name is separated out.
        if (string.contains("Alt+"))
            alt = true;
        if (string.contains("Shift+"))
            shift = true;
        // Without any double quote the string has no key name, and the final else returns null.
        int firstIndexOfDoubleQuote = string.indexOf("\"");
        // From here the key name lies between the first and the last quote; with only one quote
        // both indexes are equal.
        if (firstIndexOfDoubleQuote != -1) {
            // Taking the last quote rather than the next one lets a quote character itself be the
            // key: for Shift+""" the first quote is at 6, the last at 8, and the character at 7 is
            // the quote.
            int lastIndexOfDoubleQuote = string.lastIndexOf("\"");
            // A gap of exactly 2 means one character between the quotes, as in "A" with quotes at
            // 0 and 2; every other gap goes to the named-key branch.
            if (lastIndexOfDoubleQuote - firstIndexOfDoubleQuote == 2) { // single character
                // The character is read directly after the first quote, which the gap check
                // guarantees is before the last one.
                char keyCodeChar = string.charAt(firstIndexOfDoubleQuote + 1);
                // Digits and uppercase letters are passed on as their own char value, since those
                // VK codes equal their ASCII codes; a lowercase 'a' reaches no branch and yields
                // null.
                if ((keyCodeChar >= '0' && keyCodeChar <= '9') || (keyCodeChar >= 'A' && keyCodeChar <= 'Z'))
                    return getKeyCode(ctrl, alt, shift, keyCodeChar);
                else if (keyCodeChar == '-')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_MINUS);
                else if (keyCodeChar == '+')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_PLUS);
                else if (keyCodeChar == ':')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_COLON);
                else if (keyCodeChar == ',')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_COMMA);
                else if (keyCodeChar == '`')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_BACK_QUOTE);
                else if (keyCodeChar == '[')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_OPEN_BRACKET);
                else if (keyCodeChar == '\\')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_BACK_SLASH);
                else if (keyCodeChar == ']')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_CLOSE_BRACKET);
                else if (keyCodeChar == '*')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_MULTIPLY);
                else if (keyCodeChar == '/')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_SLASH);
                else if (keyCodeChar == '\'')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_QUOTE);
                else if (keyCodeChar == '&')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_AMPERSAND);
                else if (keyCodeChar == '<')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_LESS);
                else if (keyCodeChar == '>')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_GREATER);
                else if (keyCodeChar == '{')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_BRACELEFT);
                else if (keyCodeChar == '@')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_AT);
                else if (keyCodeChar == '^')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_CIRCUMFLEX);
                else if (keyCodeChar == '$')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_DOLLAR);
                else if (keyCodeChar == '"')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_QUOTEDBL);
                else if (keyCodeChar == '!')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_EXCLAMATION_MARK);
                else if (keyCodeChar == '}')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_BRACERIGHT);
                else if (keyCodeChar == '(')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_LEFT_PARENTHESIS);
                else if (keyCodeChar == ')')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_RIGHT_PARENTHESIS);
                else if (keyCodeChar == '#')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_NUMBER_SIGN);
                else if (keyCodeChar == '_')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_UNDERSCORE);
                else if (keyCodeChar == '=')
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_EQUALS);
                else // everything else
                    return null;
            } else { // my constants
                // With one quote, or two adjacent quotes, this substring is empty, matches no name
                // and ends in null.
                String keyString = string.substring(firstIndexOfDoubleQuote + 1, lastIndexOfDoubleQuote);
                // Names are compared case-sensitively and must match the writer's spelling
                // exactly, so "Backspace" and "TAB" differ in case style but both round-trip.
                if (keyString.equals("Backspace"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_BACK_SPACE);
                else if (keyString.equals("CapsLock"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_CAPS_LOCK);
                else if (keyString.equals("TAB"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_TAB);
                else if (keyString.equals("DELETE"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_DELETE);
                else if (keyString.equals("NUM_LOCK"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_NUM_LOCK);
                else if (keyString.equals("SCROLL_LOCK"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_SCROLL_LOCK);
                else if (keyString.equals("PRINTSCREEN"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_PRINTSCREEN);
                else if (keyString.equals("INSERT"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_INSERT);
                else if (keyString.equals("SUBTRACT"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_SUBTRACT);
                else if (keyString.equals("DIVIDE"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_DIVIDE);
                else if (keyString.equals("NUMERIC_UP"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_KP_UP);
                else if (keyString.equals("NUMERIC_DOWN"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_KP_DOWN);
                else if (keyString.equals("NUMERIC_LEFT"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_KP_LEFT);
                else if (keyString.equals("NUMERIC_RIGHT"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_KP_RIGHT);
                else if (keyString.equals("WINDOWS"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_WINDOWS);
                else if (keyString.equals("CONTEXT_MENU"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_CONTEXT_MENU);
                else if (keyString.equals("SPACE"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_SPACE);
                else if (keyString.equals("ENTER"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_ENTER);
                else if (keyString.equals("CANCEL"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_CANCEL);
                else if (keyString.equals("CLEAR"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_CLEAR);
                else if (keyString.equals("PAUSE"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_PAUSE);
                else if (keyString.equals("ESC"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_ESCAPE);
                else if (keyString.equals("PAGE_UP"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_PAGE_UP);
                else if (keyString.equals("PAGE_DOWN"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_PAGE_DOWN);
                else if (keyString.equals("END"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_END);
                else if (keyString.equals("HOME"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_HOME);
                else if (keyString.equals("UP"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_UP);
                else if (keyString.equals("DOWN"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_DOWN);
                else if (keyString.equals("LEFT"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_LEFT);
                else if (keyString.equals("RIGHT"))
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_RIGHT);
                else if (keyString.startsWith("F")) {
                    // The text after F must be a plain integer: "F5" gives 5, while a name such as
                    // "Foo" makes parseInt throw NumberFormatException, which is not caught here.
                    int fNumber = Integer.parseInt(keyString.substring(1));
                    // The F keys form two separate code ranges in KeyEvent, F1 to F12 and F13 to
                    // F24, so the number picks the range before the offset is added.
                    if (fNumber <= 12) {
                        // F5 gives VK_F1 + 5 - 1, which is VK_F5, matching the writer's keyCode -
                        // VK_F1 + 1.
                        return getKeyCode(ctrl, alt, shift, KeyEvent.VK_F1 + fNumber - 1);
                    } else {
                        // F13 gives VK_F13 + 13 - 13, which is VK_F13, the inverse of the writer's
                        // keyCode - VK_F13 + 13.
                        return getKeyCode(ctrl, alt, shift, KeyEvent.VK_F13 + fNumber - 13);
                    }
                } else if (keyString.startsWith("NUMPAD")) {
                    // substring(6) skips the six letters of NUMPAD, so "NUMPAD7" yields 7; the
                    // same parseInt failure applies to a non-numeric suffix.
                    int numpadNumber = Integer.parseInt(keyString.substring(6));
                    // Keypad digits are contiguous from VK_NUMPAD0, so 7 maps to VK_NUMPAD7,
                    // mirroring the writer's keyCode - VK_NUMPAD0.
                    return getKeyCode(ctrl, alt, shift, KeyEvent.VK_NUMPAD0 + numpadNumber);
                } else
                    return null;
            }

        } else return null;
    }

    // util
    private static KeyStroke getKeyCode(boolean ctrl, boolean alt, boolean shift, int keyCode) {
        // The flags always become extended DOWN masks, so a parsed keystroke carries the newer
        // modifier style whichever style the source text came from; this KeyStroke.getKeyStroke
        // overload describes a key press, not a release.
        return KeyStroke.getKeyStroke(keyCode, (ctrl ? KeyEvent.CTRL_DOWN_MASK : 0) | (alt ? KeyEvent.ALT_DOWN_MASK : 0) | (shift ? KeyEvent.SHIFT_DOWN_MASK : 0));
    }
}
