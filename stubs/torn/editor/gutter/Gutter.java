// Stand-in for the outside torn.editor library: paints each line's number beside a text component.
package torn.editor.gutter;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

import torn.editor.common.TextComponentDocumentHandler;

public class Gutter extends JComponent {

    private final JTextComponent text;
    private final boolean leftToRight;

    public Gutter(JTextComponent text, boolean leftToRight) {
        this.text = text;
        this.leftToRight = leftToRight;
        setOpaque(true);
        new TextComponentDocumentHandler() {
            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void removeUpdate(DocumentEvent e) {
                update();
            }
        }.install(text);
        text.addPropertyChangeListener("document", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                update();
            }
        });
        // Scrolling moves the text component inside its viewport.
        text.addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                repaint();
            }

            public void componentResized(ComponentEvent e) {
                update();
            }
        });
    }

    private void update() {
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        int lines = text.getDocument().getDefaultRootElement().getElementCount();
        return new Dimension(getFontMetrics(text.getFont()).charWidth('0') * String.valueOf(lines).length() + 8, 0);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        g.setFont(text.getFont());
        FontMetrics metrics = g.getFontMetrics();
        Element root = text.getDocument().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            try {
                Rectangle line = text.modelToView(root.getElement(i).getStartOffset());
                if (line == null) {
                    return;
                }
                Point at = SwingUtilities.convertPoint(text, 0, line.y + line.height - metrics.getDescent(), this);
                String number = String.valueOf(i + 1);
                g.drawString(number, leftToRight ? getWidth() - 4 - metrics.stringWidth(number) : 4, at.y);
            } catch (BadLocationException e) {
                return;
            }
        }
    }
}
