package solvitix.main;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import solvitix.modules.ObjectManager;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.server.ObjectServer;
import palio.application.session.WorkspaceManager;

/**
 * The program's window: the navigator beside the editor of the objects module, with the module's
 * menus. Closing it removes its session and ends the program.
 */
public class MainFrame extends CommonFrame {

    /**
     * The constructor puts entries and close removes none, so getFrame keeps answering for closed
     * sessions.
     */
    private static final Map<Session, MainFrame> frames = new HashMap<Session, MainFrame>();

    private final Session session;
    private final ObjectManager objectManager;

    public MainFrame(Session session) {
        super(Language.getText("main.title"));
        this.session = session;
        // Registered before the module is built, so code it runs can already find this frame.
        frames.put(session, this);
        objectManager = new ObjectManager(session);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                objectManager.getNavigator().getSelector().getPane(), objectManager.getEditor());
        // The navigator side starts 140 pixels wide.
        split.setDividerLocation(140);
        setContentPane(split);
        setJMenuBar(objectManager.getNewMenuBar());
        setSize(1280, 700);
    }

    /** The frame of the session, also after it closed. */
    public static MainFrame getFrame(Session session) {
        return frames.get(session);
    }

    public String getActiveModuleTitle() {
        return objectManager.getTitle();
    }

    /** Shows the menu bar when that module is the active one. */
    public void refreshMenu(String title, JMenuBar menuBar) {
        // Modules are matched by title text; a bar for another module is not shown.
        if (title.equals(getActiveModuleTitle())) {
            setJMenuBar(menuBar);
            getRootPane().revalidate();
        }
    }

    public void close() {
        // The session goes first, then the editor, then the window itself.
        WorkspaceManager.removeSession(session);
        objectManager.getEditor().dispose();
        dispose();
    }

    /** The argument is the folder of the objects. */
    public static void main(final String[] args) throws IOException {
        // args[0] must name the folder. The session is built on the calling thread; all Swing work
        // runs on the event thread.
        final Session session = new Session(new ObjectServer(new File(args[0])));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                WorkspaceManager.addSession(session);
                WorkspaceManager.setActiveSession(session);
                new MainFrame(session).setVisible(true);
            }
        });
    }
}
