// Stand-in for the outside torn.editor library: listens to whichever document a text component shows.
package torn.editor.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public abstract class TextComponentDocumentHandler implements DocumentListener {

    private final PropertyChangeListener documentFollower = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getOldValue() != null) {
                ((Document) e.getOldValue()).removeDocumentListener(TextComponentDocumentHandler.this);
            }
            if (e.getNewValue() != null) {
                ((Document) e.getNewValue()).addDocumentListener(TextComponentDocumentHandler.this);
            }
        }
    };

    public void install(JTextComponent component) {
        component.getDocument().addDocumentListener(this);
        component.addPropertyChangeListener("document", documentFollower);
    }

    public void uninstall(JTextComponent component) {
        component.getDocument().removeDocumentListener(this);
        component.removePropertyChangeListener("document", documentFollower);
    }

    public void insertUpdate(DocumentEvent e) {
    }

    public void removeUpdate(DocumentEvent e) {
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
