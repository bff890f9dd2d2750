// Stand-in for the outside torn.editor library: the Insert key switches between insert and overwrite.
package torn.editor.features;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

public class TextInsertionModeSwitch {

    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private boolean overwriteMode;

    public void install(JTextComponent component) {
        component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "toggle-insertion-mode");
        component.getActionMap().put("toggle-insertion-mode", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                overwriteMode = !overwriteMode;
                for (ChangeListener listener : listeners) {
                    listener.stateChanged(new ChangeEvent(TextInsertionModeSwitch.this));
                }
            }
        });
    }

    public boolean isOverwriteMode() {
        return overwriteMode;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /** In overwrite mode with no selection, selects the characters the typed text replaces, not past the line end. */
    public void prepareReplaceSelection(JTextComponent component, String content) {
        int caret = component.getCaretPosition();
        if (overwriteMode && content != null && component.getSelectionStart() == component.getSelectionEnd()) {
            Element root = component.getDocument().getDefaultRootElement();
            int lineEnd = root.getElement(root.getElementIndex(caret)).getEndOffset() - 1;
            component.select(caret, Math.min(caret + content.length(), lineEnd));
        }
    }
}
