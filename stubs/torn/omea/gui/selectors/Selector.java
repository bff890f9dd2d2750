// Stand-in for the outside torn.omea library: a pane where one object is selected.
package torn.omea.gui.selectors;

import javax.swing.JComponent;

public interface Selector<T> {

    JComponent getPane();

    T getSelectedItem();

    /** Selecting the item already selected fires nothing. */
    void setSelectedItem(T item);

    void addObjectSelectionListener(SelectedObjectListener<T> listener);
}
