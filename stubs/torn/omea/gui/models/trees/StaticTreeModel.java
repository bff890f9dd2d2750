// Stand-in for the outside torn.omea library: a tree model filled by addChild, children kept sorted.
package torn.omea.gui.models.trees;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class StaticTreeModel implements ObjectTreeModel {

    private final Comparator comparator;
    private final Map<Object, List<Object>> children = new HashMap<Object, List<Object>>();
    private final Map<Object, Object> parents = new HashMap<Object, Object>();
    private final List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

    public StaticTreeModel(Comparator comparator) {
        this.comparator = comparator;
    }

    public void addChild(Object parent, Object child) {
        List<Object> list = childrenOf(parent);
        if (children.get(parent) == null) {
            children.put(parent, list);
        }
        int index = Collections.binarySearch(list, child, comparator);
        index = index < 0 ? -index - 1 : index;
        list.add(index, child);
        parents.put(child, parent);
        TreeModelEvent event = new TreeModelEvent(this, pathTo(parent), new int[] {index}, new Object[] {child});
        for (TreeModelListener listener : new ArrayList<TreeModelListener>(listeners)) {
            listener.treeNodesInserted(event);
        }
    }

    public void objectChanged(Object node) {
        Object parent = parents.get(node);
        if (parent != null) {
            TreeModelEvent event = new TreeModelEvent(this, pathTo(parent),
                    new int[] {getIndexOfChild(parent, node)}, new Object[] {node});
            for (TreeModelListener listener : new ArrayList<TreeModelListener>(listeners)) {
                listener.treeNodesChanged(event);
            }
        }
    }

    private List<Object> childrenOf(Object node) {
        List<Object> list = children.get(node);
        return list != null ? list : new ArrayList<Object>();
    }

    private TreePath pathTo(Object node) {
        Object parent = parents.get(node);
        return parent == null ? new TreePath(node) : pathTo(parent).pathByAddingChild(node);
    }

    public Object getParent(Object node) {
        return parents.get(node);
    }

    public Object getRoot() {
        return ROOT;
    }

    public Object getChild(Object parent, int index) {
        return childrenOf(parent).get(index);
    }

    public int getChildCount(Object parent) {
        return childrenOf(parent).size();
    }

    public boolean isLeaf(Object node) {
        return node != ROOT && getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        return childrenOf(parent).indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(listener);
    }
}
