// Stand-in for the outside torn.omea library: a tree model of objects under one root.
package torn.omea.gui.models.trees;

import javax.swing.tree.TreeModel;

public interface ObjectTreeModel extends TreeModel {

    Object ROOT = "ROOT";

    Object getParent(Object node);

    void objectChanged(Object node);
}
