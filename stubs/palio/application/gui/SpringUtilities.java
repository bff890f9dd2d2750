// Stand-in for the outside palio.application library: lays components out in a compact grid.
package palio.application.gui;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

public class SpringUtilities {

    /** Each column as wide as its widest cell, each row as high as its highest; cells stretch where asked. */
    public static JPanel makeCompactGrid(int rows, int cols, int xPad, int yPad,
                                         boolean stretchX, boolean stretchY, Component... components) {
        SpringLayout layout = new SpringLayout();
        JPanel panel = new JPanel(layout);
        for (Component component : components) {
            panel.add(component);
        }
        Spring x = Spring.constant(xPad);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                width = Spring.max(width, layout.getConstraints(components[r * cols + c]).getWidth());
            }
            width = stretchX ? width : Spring.constant(width.getPreferredValue());
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints cell = layout.getConstraints(components[r * cols + c]);
                cell.setX(x);
                cell.setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(yPad);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                height = Spring.max(height, layout.getConstraints(components[r * cols + c]).getHeight());
            }
            height = stretchY ? height : Spring.constant(height.getPreferredValue());
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints cell = layout.getConstraints(components[r * cols + c]);
                cell.setY(y);
                cell.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        layout.getConstraints(panel).setConstraint(SpringLayout.SOUTH, y);
        layout.getConstraints(panel).setConstraint(SpringLayout.EAST, x);
        return panel;
    }
}
