// Stand-in for the outside torn.omea library: an ObjectChangesModel over one space.
package torn.omea.gui.models;

import java.util.ArrayList;
import java.util.List;

public class ObjectChangesSupport<T> implements ObjectChangesModel {

    private final Spaces.Space space;
    private final List<Listener> listeners = new ArrayList<Listener>();

    public ObjectChangesSupport(Spaces.Space space) {
        this.space = space;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void objectChanged(Object object) {
        for (Listener listener : listeners) {
            listener.objectChanged(object);
        }
    }

    public void allObjectsChanged() {
        for (Listener listener : listeners) {
            listener.allObjectsChanged(space);
        }
    }
}
