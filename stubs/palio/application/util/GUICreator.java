// Stand-in for the outside palio.application library: menus from actions, menu elements and separators.
package palio.application.util;


import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class GUICreator {

    public static JPopupMenu createPopupMenu(Object[] items) {
        JPopupMenu menu = new JPopupMenu();
        fill(0, menu, items);
        return menu;
    }

    public static JMenu createMenu(String title, Object[] items) {
        JMenu menu = new JMenu(title);
        fill(0, menu.getPopupMenu(), items);
        return menu;
    }

    /** "-" becomes a separator, but none leading, trailing or doubled. */
    private static void fill(int start, JPopupMenu menu, Object[] items) {
        boolean separate = false;
        for (Object item : items) {
            JMenuItem element = null;
            if ("-".equals(item)) {
                separate = menu.getComponentCount() > start;
            } else if (item instanceof Action) {
                element = new JMenuItem((Action) item);
                Icon icon = (Icon) ((Action) item).getValue("MenuItemIcon");
                if (icon != null) {
                    element.setIcon(icon);
                }
            } else if (item instanceof MenuCapable) {
                element = ((MenuCapable) item).createMenuElement();
            } else if (item instanceof JMenuItem) {
                element = (JMenuItem) item;
            }
            if (element != null) {
                if (separate) {
                    menu.add(new JSeparator());
                    separate = false;
                }
                menu.add(element);
            }
        }
    }
}
