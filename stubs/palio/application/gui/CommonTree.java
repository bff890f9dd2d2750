// Stand-in for the outside palio.application library: a tree that refreshes the nodes its change models name.
package palio.application.gui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.trees.ObjectTreeModel;

public class CommonTree extends JTree {

    public CommonTree(TreeModel model, ObjectChangesModel[] changesModels) {
        super(model);
        for (ObjectChangesModel changesModel : changesModels) {
            changesModel.addListener(new ObjectChangesModel.Listener() {
                public void objectChanged(Object object) {
                    ((ObjectTreeModel) getModel()).objectChanged(object);
                }

                public void allObjectsChanged(Spaces.Space space) {
                    refresh(getModel().getRoot(), space);
                }
            });
        }
    }

    private void refresh(Object node, Spaces.Space space) {
        if (space.contains(node)) {
            ((ObjectTreeModel) getModel()).objectChanged(node);
        }
        for (int i = 0; i < getModel().getChildCount(node); i++) {
            refresh(getModel().getChild(node, i), space);
        }
    }
}
