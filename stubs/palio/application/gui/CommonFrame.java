// Stand-in for the outside palio.application library: a frame with a tool bar and things disposed with it.
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import torn.util.Disposables;

public class CommonFrame extends JFrame {

    private final Disposables disposables = new Disposables();
    private final JPanel body = new JPanel(new BorderLayout());

    public CommonFrame(String title) {
        super(title);
        super.setContentPane(body);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
    }

    public void close() {
        dispose();
    }

    public void dispose() {
        disposables.disposeAll();
        super.dispose();
    }

    public Disposables getDisposables() {
        return disposables;
    }

    /** The content goes below the tool bar. */
    public void setContentPane(Container content) {
        body.add(content, BorderLayout.CENTER);
    }

    public void setToolBar(JToolBar toolBar) {
        body.add(toolBar, BorderLayout.NORTH);
    }
}
