// Stand-in for the outside torn.editor library: an editor's content change listeners.
package torn.editor.context;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractEditor implements Editor {

    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public void addContentChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeContentChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    protected void fireContentChanged() {
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
