// Stand-in for the outside torn.omea library: tells its listeners of changed objects.
package torn.omea.gui.models;

public interface ObjectChangesModel {

    interface Listener {
        void objectChanged(Object object);

        void allObjectsChanged(Spaces.Space space);
    }

    void addListener(Listener listener);
}
