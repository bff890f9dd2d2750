// Stand-in for the outside torn.omea library: Swing renderers over presentations.
package torn.omea.gui.swing;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import torn.omea.gui.models.presentation.AbstractPresentation;

public class SwingModels {

    public static TreeCellRenderer createTreeRenderer(final AbstractPresentation presentation) {
        return new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean focus) {
                return super.getTreeCellRendererComponent(tree, presentation.getText(value), selected,
                        expanded, leaf, row, focus);
            }
        };
    }
}
