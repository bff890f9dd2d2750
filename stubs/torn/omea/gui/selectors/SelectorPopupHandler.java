// Stand-in for the outside torn.omea library: the popup menu and double click of a selector.
package torn.omea.gui.selectors;

import java.awt.Point;

import javax.swing.JPopupMenu;

public interface SelectorPopupHandler<T> {

    /** Null: no menu. */
    JPopupMenu createMenuForObject(T object, Selector selector, Point location);

    void performDoubleClick(T object);
}
