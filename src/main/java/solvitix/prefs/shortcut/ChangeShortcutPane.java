/*
 * Edits one shortcut of a theme element. The constructor seeds a read-only field from the child
 * element named by the key, a key listener replaces that text with each captured combination, and
 * showAsDialog writes the result back only when OK or Clear closes the dialog.
 */
package solvitix.prefs.shortcut;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import solvitix.util.Language;

import palio.application.config.Configuration;

/*
 * Shows the keys pressed in ShortcutTheme's text form. OK writes the text into the theme's element
 * of the shortcut's key; empty text means the parent theme's keystroke.
 */
class ChangeShortcutPane {

    private final String title;
    private final Configuration.Element theme;
    private final String key;
    private final JTextField field = new JTextField(20);

    ChangeShortcutPane(String title, Configuration.Element theme, String key) {
        this.title = title;
        this.theme = theme;
        this.key = key;
        org.dom4j.Element current = theme.element(key);
        field.setText(current == null ? "" : current.getText());
        // Not editable, so typed characters never land in the field; only the key listener changes
        // its text.
        field.setEditable(false);
        field.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int code = e.getKeyCode();
                // Modifier keys alone are skipped, so pressing Ctrl before S keeps the previous
                // text until the full combination arrives.
                if (code != KeyEvent.VK_SHIFT && code != KeyEvent.VK_CONTROL && code != KeyEvent.VK_ALT
                        && code != KeyEvent.VK_META && code != KeyEvent.VK_ALT_GRAPH) {
                    field.setText(ShortcutTheme.getStringValue(e));
                }
                // Every key is consumed, captured or not, so it does not reach the field's or the
                // dialog's own bindings.
                e.consume();
            }
        });
    }

    void showAsDialog(Component parent, Dialog.ModalityType modalityType) {
        String ok = Language.getText("shortcuts.ok");
        String clear = Language.getText("shortcuts.clear");
        JOptionPane pane = new JOptionPane(field, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                new Object[] {ok, clear, Language.getText("shortcuts.cancel")}, null);
        JDialog dialog = pane.createDialog(parent, title);
        dialog.setModalityType(modalityType);
        dialog.setVisible(true);
        // The pane's value is the chosen option string; Cancel or closing the window gives another
        // value and leaves the theme untouched.
        if (ok.equals(pane.getValue()) || clear.equals(pane.getValue())) {
            org.dom4j.Element element = theme.element(key) != null ? theme.element(key) : theme.addElement(key);
            // Clear stores an empty element, which ShortcutPreferencesManager.getKeyStroke treats
            // as a fall-back to the parent theme.
            element.setText(clear.equals(pane.getValue()) ? "" : field.getText());
        }
    }
}
