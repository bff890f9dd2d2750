/*
 * Drives the Swing program from tests. start prepares a temporary copy of the sample objects and
 * launches MainFrame. The static helpers run selections, actions, key presses and edits on the
 * event dispatch thread through onEdt. Answers is a background thread that waits for each dialog
 * opened after its creation and answers it. The static folder links start to read, so read only
 * works after start.
 */
package solvitix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import solvitix.editor.ObjectContentEditor;
import solvitix.main.MainFrame;

import palio.application.gui.CommonFrame;

/**
 * Starts the program on a copy of the sample objects and answers its dialogs.
 */
public class TestProgram {

    /**
     * Set by start; read resolves object codes against it.
     */
    public static File folder;

    /**
     * Starts the program as its main does, with the shipped shortcut configuration, and gives the
     * objects module's editor.
     */
    public static ObjectContentEditor start() throws Exception {
        // Deleting the file named by solvitix.shortcuts makes ShortcutPreferencesManager fall back
        // to the bundled shortcuts.xml.
        new File(System.getProperty("solvitix.shortcuts")).delete();
        folder = Files.createTempDirectory("objects").toFile();
        // The tests edit these copies, so the stub files stay unchanged between runs.
        for (File object : new File("stubs/objects").listFiles()) {
            Files.copy(object.toPath(), new File(folder, object.getName()).toPath());
        }
        MainFrame.main(new String[] {folder.getPath()});
        // An empty task run through invokeAndWait returns only after the events queued before it
        // have run, so the frame can be looked up afterwards.
        onEdt(new Runnable() {
            public void run() {
            }
        });
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof MainFrame && frame.isShowing()) {
                return find(frame, ObjectContentEditor.class);
            }
        }
        throw new IllegalStateException("The program did not start");
    }

    public static String read(String code) throws IOException {
        return new String(Files.readAllBytes(new File(folder, code).toPath()), "UTF-8");
    }

    public static void select(final ObjectContentEditor editor, final String code) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The code is turned into an id by the session's findObject before the navigator's
                // selection is set.
                editor.getNavigator().getSelector().setSelectedItem(editor.getSession().palio().findObject(code));
            }
        });
    }

    public static void perform(final Action action) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Calls the action directly with a synthetic event, skipping any enabled check a
                // button would make.
                action.actionPerformed(new ActionEvent(TestProgram.class, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }

    /** Presses the key in the component's window as a user would. */
    public static void press(final Component component, final int keyCode, final int modifiers) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // processKeyBindings walks the focused, ancestor and window-level bindings, so the
                // key reaches them without the component owning focus; the event time is 0 and no
                // key character is set.
                SwingUtilities.processKeyBindings(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode,
                        KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    public static void insert(final JTextComponent text, final int offset, final String insertion) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                try {
                    text.getDocument().insertString(offset, insertion, null);
                } catch (BadLocationException e) {
                    // Wrapped unchecked; invokeAndWait then rethrows it to the caller of insert as
                    // an InvocationTargetException.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    public static void closeAll() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    // Frames of the program are closed through CommonFrame.close; every other
                    // window is only disposed.
                    if (window instanceof CommonFrame) {
                        ((CommonFrame) window).close();
                    } else {
                        window.dispose();
                    }
                }
            }
        });
    }

    /** The first component of that type in the container, depth first, or null. */
    public static <T> T find(Container container, Class<T> type) {
        // Pre-order search: each child is tested before its own children, and the container passed
        // in is never tested itself.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Answers the next dialogs in turn: a text is the input, names the chooser's file or selects
     * the list entry shown with that text, then the first option is chosen; null only chooses it
     * and false cancels. The messages of the dialogs are kept.
     */
    public static Answers answer(Object... answers) {
        // The thread starts at once, before the caller triggers the action that opens the dialogs.
        Answers thread = new Answers(answers);
        thread.start();
        return thread;
    }

    public static class Answers extends Thread {

        public final List<String> messages = new ArrayList<String>();
        private final Object[] answers;
        private final Set<Window> seen = new HashSet<Window>();

        Answers(Object[] answers) {
            this.answers = answers;
            // Daemon, so a thread still waiting for a dialog does not keep the JVM alive.
            setDaemon(true);
            // Windows already open are marked as seen, so only dialogs opened later are answered.
            for (Window window : Window.getWindows()) {
                seen.add(window);
            }
        }

        public void run() {
            try {
                for (final Object answer : answers) {
                    final JDialog dialog = nextDialog();
                    onEdt(new Runnable() {
                        public void run() {
                            answer(dialog, answer);
                        }
                    });
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private JDialog nextDialog() throws InterruptedException {
            while (true) {
                for (Window window : Window.getWindows()) {
                    // seen.add is true only the first time, so each showing dialog is handed out
                    // once. The 100 ms pause gives it time before it is answered, and the loop
                    // polls every 50 ms with no limit.
                    if (window instanceof JDialog && window.isShowing() && seen.add(window)) {
                        Thread.sleep(100);
                        return (JDialog) window;
                    }
                }
                Thread.sleep(50);
            }
        }

        private void answer(JDialog dialog, Object answer) {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            if (chooser != null) {
                // A chooser takes the answer as a path and approves it; no other step runs for it.
                chooser.setSelectedFile(new File((String) answer));
                chooser.approveSelection();
                return;
            }
            JOptionPane pane = find(dialog, JOptionPane.class);
            if (answer == Boolean.FALSE) {
                pane.setValue(JOptionPane.CANCEL_OPTION);
                return;
            }
            // Only plain string messages are recorded, so a dialog whose message is a component
            // adds nothing.
            if (pane.getMessage() instanceof String) {
                messages.add((String) pane.getMessage());
            }
            JList list = find(dialog, JList.class);
            for (int i = 0; list != null && i < list.getModel().getSize(); i++) {
                Component cell = list.getCellRenderer().getListCellRendererComponent(
                        list, list.getModel().getElementAt(i), i, false, false);
                // Entries are matched by the text their renderer shows, which needs a JLabel
                // renderer such as DefaultListCellRenderer; each match is selected, so the last
                // one stays selected.
                if (((JLabel) cell).getText().equals(answer)) {
                    list.setSelectedIndex(i);
                }
            }
            if (pane.getWantsInput() && answer != null) {
                pane.setInputValue(answer);
            }
            // Setting the value closes a dialog made by createDialog; the first option is used
            // when options are set, otherwise OK_OPTION.
            pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : JOptionPane.OK_OPTION);
        }

        /** Waits until every dialog was answered. */
        public void await() throws InterruptedException {
            // If dialogs are still pending after 20 seconds, the assertion lists the messages
            // collected so far.
            join(20000);
            if (isAlive()) {
                throw new AssertionError("Dialogs not answered: " + messages);
            }
        }
    }
}
