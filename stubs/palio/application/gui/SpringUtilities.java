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
        String[][] edges = {{SpringLayout.WEST, SpringLayout.WIDTH, SpringLayout.EAST},
                            {SpringLayout.NORTH, SpringLayout.HEIGHT, SpringLayout.SOUTH}};
        for (int axis = 0; axis < 2; axis++) {
            int lines = axis == 0 ? cols : rows;
            int cells = axis == 0 ? rows : cols;
            int pad = axis == 0 ? xPad : yPad;
            Spring position = Spring.constant(pad);
            for (int line = 0; line < lines; line++) {
                Spring size = Spring.constant(0);
                for (int cell = 0; cell < cells; cell++) {
                    Component component = components[axis == 0 ? cell * cols + line : line * cols + cell];
                    size = Spring.max(size, layout.getConstraints(component).getConstraint(edges[axis][1]));
                }
                size = (axis == 0 ? stretchX : stretchY) ? size : Spring.constant(size.getPreferredValue());
                for (int cell = 0; cell < cells; cell++) {
                    Component component = components[axis == 0 ? cell * cols + line : line * cols + cell];
                    layout.getConstraints(component).setConstraint(edges[axis][0], position);
                    layout.getConstraints(component).setConstraint(edges[axis][1], size);
                }
                position = Spring.sum(position, Spring.sum(size, Spring.constant(pad)));
            }
            layout.getConstraints(panel).setConstraint(edges[axis][2], position);
        }
        return panel;
    }
}
