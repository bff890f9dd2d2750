// Stand-in for the outside torn.omea library: a selector over the nodes of a tree.
package torn.omea.gui.selectors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import torn.omea.gui.models.trees.ObjectTreeModel;

public class TreeSelector<T> implements Selector<T> {

    private final JTree tree;
    private final JComponent pane;
    private final ObjectTreeModel model;
    private final List<SelectedObjectListener<T>> listeners = new ArrayList<SelectedObjectListener<T>>();
    private SelectorPopupHandler handler;
    private T selected;

    public TreeSelector(final JTree tree, JComponent pane, ObjectTreeModel model, Object presentation) {
        this.tree = tree;
        this.pane = pane;
        this.model = model;
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                T previous = selected;
                selected = nodeAt(tree.getSelectionPath());
                if (previous == null ? selected != null : !previous.equals(selected)) {
                    for (SelectedObjectListener<T> listener : new ArrayList<SelectedObjectListener<T>>(listeners)) {
                        listener.selectedObjectChanged(previous, selected);
                    }
                }
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                handle(e);
            }

            public void mouseReleased(MouseEvent e) {
                handle(e);
            }
        });
    }

    private T nodeAt(TreePath path) {
        return path == null || path.getLastPathComponent() == ObjectTreeModel.ROOT ? null
                : (T) path.getLastPathComponent();
    }

    private void handle(MouseEvent e) {
        T node = nodeAt(tree.getPathForLocation(e.getX(), e.getY()));
        if (handler == null || node == null) {
            return;
        }
        if (e.isPopupTrigger()) {
            JPopupMenu menu = handler.createMenuForObject(node, this, e.getPoint());
            if (menu != null) {
                menu.show(tree, e.getX(), e.getY());
            }
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2) {
            handler.performDoubleClick(node);
        }
    }

    public void setPopupHandler(SelectorPopupHandler handler) {
        this.handler = handler;
    }

    public JComponent getPane() {
        return pane;
    }

    public T getSelectedItem() {
        return selected;
    }

    public void setSelectedItem(T item) {
        if (item == null) {
            tree.clearSelection();
        } else if (!item.equals(selected)) {
            List<Object> path = new ArrayList<Object>();
            for (Object node = item; node != null; node = model.getParent(node)) {
                path.add(0, node);
            }
            tree.setSelectionPath(new TreePath(path.toArray()));
            tree.scrollPathToVisible(tree.getSelectionPath());
        }
    }

    public void addObjectSelectionListener(SelectedObjectListener<T> listener) {
        listeners.add(listener);
    }
}
