// Stand-in for the outside torn.omea library: told when a selector's selection changes.
package torn.omea.gui.selectors;

public interface SelectedObjectListener<T> {
    void selectedObjectChanged(T previous, T next);
}
