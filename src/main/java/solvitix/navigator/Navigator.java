/*
 * Builds a flat tree of every object id the server reports, hangs each one directly under the root
 * and renders it by its server code. The tree is wrapped in a TreeSelector that callers reach
 * through getSelector. A server listener keeps adding ids as objects are created, so the tree
 * keeps up with objects made after construction.
 */
package solvitix.navigator;

import java.util.Comparator;

import javax.swing.JScrollPane;

import palio.application.gui.CommonTree;
import palio.application.server.ObjectServer;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.presentation.AbstractPresentation;
import torn.omea.gui.models.trees.ObjectTreeModel;
import torn.omea.gui.models.trees.StaticTreeModel;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TreeSelector;
import torn.omea.gui.swing.SwingModels;

/**
 * Lists the server's objects by code, new ones included.
 */
public class Navigator {

    private final TreeSelector<OmeaObjectId> selector;

    public Navigator(final ObjectServer server) {
        // The comparator asks the server for both codes on every comparison and uses
        // String.compareTo, so the order is case-sensitive: "Zeta" sorts before "alpha".
        final StaticTreeModel model = new StaticTreeModel(new Comparator<OmeaObjectId>() {
            public int compare(OmeaObjectId first, OmeaObjectId second) {
                return server.getCode(first).compareTo(server.getCode(second));
            }
        });
        for (OmeaObjectId id : server.getObjectIds()) {
            model.addChild(ObjectTreeModel.ROOT, id);
        }
        CommonTree tree = new CommonTree(model, new ObjectChangesModel[0]);
        // With the root hidden, the object ids show as top-level rows.
        tree.setRootVisible(false);
        tree.setCellRenderer(SwingModels.createTreeRenderer(new AbstractPresentation<OmeaObjectId>() {
            public String getText(OmeaObjectId id) {
                return server.getCode(id);
            }
        }));
        selector = new TreeSelector<OmeaObjectId>(tree, new JScrollPane(tree), model, null);
        server.addListener(new ObjectServer.Listener() {
            public void objectCreated(OmeaObjectId id) {
                model.addChild(ObjectTreeModel.ROOT, id);
            }
        });
    }

    public Selector<OmeaObjectId> getSelector() {
        return selector;
    }
}
