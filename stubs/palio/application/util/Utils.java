// Stand-in for the outside palio.application library: helpers for actions, popups, documents and colours.
package palio.application.util;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import torn.dynamic.Factory;

public class Utils {

    /** A name becomes the component's action of that name, else its client property; unknown names are dropped. */
    public static Object[] lookupActions(JComponent component, Object[] items) {
        List<Object> found = new ArrayList<Object>();
        for (Object item : items) {
            if (item instanceof String && !"-".equals(item)) {
                item = component.getActionMap().get(item) != null ? component.getActionMap().get(item)
                        : component.getClientProperty(item);
            }
            if (item != null) {
                found.add(item);
            }
        }
        return found.toArray();
    }

    public static void installPopupMenu(final JComponent component, final Factory factory) {
        component.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                show(e);
            }

            public void mouseReleased(MouseEvent e) {
                show(e);
            }

            private void show(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    ((JPopupMenu) factory.create()).show(component, e.getX(), e.getY());
                }
            }
        });
    }

    public static void setText(Document document, String text) {
        try {
            document.remove(0, document.getLength());
            document.insertString(0, text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getText(Document document) {
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the colour that share of the way to white. */
    public static Color brighter(Color color, double share) {
        return new Color((int) (color.getRed() + (255 - color.getRed()) * share),
                (int) (color.getGreen() + (255 - color.getGreen()) * share),
                (int) (color.getBlue() + (255 - color.getBlue()) * share));
    }

    /** A showing frame, or null. */
    public static Frame getArbitraryParentFrame() {
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing()) {
                return frame;
            }
        }
        return null;
    }
}
