// Stand-in for the outside palio.application library: small Swing layout helpers.
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class Swing {

    public static JComponent border(Component component, Border border) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(component, BorderLayout.CENTER);
        panel.setBorder(border);
        return panel;
    }

    public static JComponent borderHorizontal(int gap, Component west, Component center, Component east) {
        return layout(new BorderLayout(gap, 0), BorderLayout.WEST, west, center, BorderLayout.EAST, east);
    }

    public static JComponent borderVertical(int gap, Component north, Component center, Component south) {
        return layout(new BorderLayout(0, gap), BorderLayout.NORTH, north, center, BorderLayout.SOUTH, south);
    }

    private static JComponent layout(BorderLayout layout, String firstPlace, Component first, Component center,
                                     String lastPlace, Component last) {
        JPanel panel = new JPanel(layout);
        Component[] parts = {first, center, last};
        String[] places = {firstPlace, BorderLayout.CENTER, lastPlace};
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                panel.add(parts[i], places[i]);
            }
        }
        return panel;
    }

    /**
     * Actions become buttons that show their names beside the (placeholder) icons, leave the focus
     * where it is and answer their accelerators in the bar's window, "-" a separator.
     */
    public static JToolBar toolBar(boolean floatable, Object[] items) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(floatable);
        for (Object item : items) {
            if ("-".equals(item)) {
                bar.addSeparator();
            } else if (item instanceof Action) {
                final Action action = (Action) item;
                final JButton button = bar.add(action);
                button.setHideActionText(false);
                button.setFocusable(false);
                button.getActionMap().put(action, action);
                PropertyChangeListener binder = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        InputMap keys = button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                        keys.clear();
                        keys.put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), action);
                    }
                };
                binder.propertyChange(null);
                action.addPropertyChangeListener(binder);
            } else if (item instanceof Component) {
                bar.add((Component) item);
            }
        }
        return bar;
    }
}
