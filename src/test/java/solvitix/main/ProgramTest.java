/*
 * Exercises the main window: switching and saving objects, exporting and importing through files,
 * cloned views, the insert and popup menus, and changing the shortcut theme. Each test gets the
 * ObjectContentEditor from TestProgram and inspects its text component, session and selectors;
 * closeAll runs after each test. Dialogs are answered by handing TestProgram the answers first,
 * performing the action, and then awaiting. The id and menus helpers look objects up by code and
 * reach the main frame's menu bar.
 */
package solvitix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import solvitix.TestProgram;
import solvitix.editor.ObjectContentEditor;

import palio.application.gui.CommonFrame;
import palio.application.util.MenuCapable;

import torn.omea.framework.core.OmeaObjectId;

public class ProgramTest {

    private ObjectContentEditor editor;
    private JTextComponent text;

    @Before
    public void start() throws Exception {
        editor = TestProgram.start();
        text = editor.getEditor().getTextComponent();
    }

    @After
    public void close() throws Exception {
        TestProgram.closeAll();
    }

    private OmeaObjectId id(String code) {
        // Finds an object by its code in the editor's session; the result is compared with
        // edit-context and selector state.
        return editor.getSession().palio().findObject(code);
    }

    private JMenuBar menus() {
        return MainFrame.getFrame(editor.getSession()).getJMenuBar();
    }

    @Test
    public void switchingObjectsKeepsEditsAndSaveWritesTheFile() throws Exception {
        TestProgram.select(editor, "header");
        TestProgram.insert(text, 0, "X");
        // Inserting one character marks "header" as modified in the edit context.
        assertTrue(editor.getEditContext().isItemModified(id("header")));
        TestProgram.select(editor, "page");
        assertTrue(editor.getEditor().getText().startsWith("<html>"));
        TestProgram.select(editor, "header");
        // Coming back still shows the unsaved "X" in front of the stored content, so the edit
        // survived the switch.
        assertEquals("X" + TestProgram.read("header"), editor.getEditor().getText());

        // The first item of the first menu saves: afterwards the stored content equals the editor
        // text and the modified flag is cleared.
        TestProgram.perform(menus().getMenu(0).getItem(0).getAction());
        assertEquals(editor.getEditor().getText(), TestProgram.read("header"));
        assertFalse(editor.getEditContext().isItemModified(id("header")));
        // Changing the content selector on the event thread must move the navigator's selection to
        // the same object.
        TestProgram.onEdt(new Runnable() {
            public void run() {
                editor.getContentSelector().setSelectedItem(id("page"));
            }
        });
        assertEquals("the navigator follows", id("page"), editor.getNavigator().getSelector().getSelectedItem());
    }

    @Test
    public void exportThenImportRoundTripsTheContent() throws Exception {
        TestProgram.select(editor, "header");
        File file = Files.createTempFile("exported", ".txt").toFile();
        // The temp file's path is the answer to the file dialog, both for export and for import.
        TestProgram.Answers answers = TestProgram.answer(file.getPath());
        TestProgram.perform(editor.getActionMap().get("export-content-to-file"));
        answers.await();
        // new String here and getBytes below both use the platform's default charset.
        assertEquals(editor.getEditor().getText(), new String(Files.readAllBytes(file.toPath())));

        Files.write(file.toPath(), "imported $#page".getBytes());
        answers = TestProgram.answer(file.getPath());
        TestProgram.perform(editor.getActionMap().get("import-content-from-file"));
        answers.await();
        // Import replaces the whole editor text with the file's content.
        assertEquals("imported $#page", editor.getEditor().getText());
    }

    @Test
    public void clonedViewSharesTheDocumentAndSavesIt() throws Exception {
        TestProgram.select(editor, "page");
        TestProgram.perform(text.getActionMap().get("clone-view"));
        CommonFrame clone = null;
        // The clone is a showing CommonFrame that is not the main frame; if several match, the
        // last one wins.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof CommonFrame && !(frame instanceof MainFrame) && frame.isShowing()) {
                clone = (CommonFrame) frame;
            }
        }
        JTextComponent cloned = TestProgram.find(clone, JEditorPane.class);
        // Both views edit the same Document instance.
        assertSame(text.getDocument(), cloned.getDocument());
        // CommonFrame uses its own BorderLayout panel as the content pane. It puts the tool bar at
        // NORTH and any content set on it at CENTER, so the tool bar is the NORTH child.
        JToolBar toolBar = (JToolBar) ((BorderLayout) clone.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.NORTH);
        javax.swing.AbstractButton save = (javax.swing.AbstractButton) toolBar.getComponent(0);
        assertEquals("Save", save.getText());
        // Save stays disabled until there is an edit. The "Y" typed into the clone appears at the
        // start of the main editor, where the 7 chars are "Y<html>", and enables it.
        assertFalse(save.isEnabled());
        TestProgram.insert(cloned, 0, "Y");
        assertEquals("Y<html>", editor.getEditor().getText().substring(0, 7));
        assertTrue(save.isEnabled());
        // Ctrl+S pressed in the clone writes the shared document to the stored "page".
        TestProgram.press(cloned, KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK);
        assertTrue(TestProgram.read("page").startsWith("Y<html>"));

        TestProgram.onEdt(new Runnable() {
            public void run() {
                MainFrame.getFrame(editor.getSession()).close();
            }
        });
        // Closing the main frame must dispose the clone too, leaving it no longer displayable.
        assertFalse("closes with the main frame", clone.isDisplayable());
    }

    @Test
    public void insertedPartLandsAtTheCaretSelected() throws Exception {
        TestProgram.select(editor, "header");
        // With the caret at 5 and no selection, the insert menu's first entry puts its template
        // there and leaves it selected, starting at 5.
        text.setCaretPosition(5);
        // The insert menu is built from a MenuCapable kept as a client property of the text
        // component.
        JMenu insert = (JMenu) ((MenuCapable) text.getClientProperty("insertsAction-menu")).createMenuElement();
        TestProgram.perform(insert.getItem(0).getAction());
        assertEquals(5, text.getSelectionStart());
        assertEquals("$=(@name, value)", text.getSelectedText());
    }

    private static List<String> texts(JPopupMenu menu) {
        List<String> texts = new ArrayList<String>();
        // Only JMenuItem children are collected, so separators drop out. JMenu extends JMenuItem,
        // so submenus such as Insert and Refactor are listed by their text.
        for (Component item : menu.getComponents()) {
            if (item instanceof JMenuItem) {
                texts.add(((JMenuItem) item).getText());
            }
        }
        return texts;
    }

    @Test
    public void onlyAnEditablePopupHasInsertAndRefactorMenus() {
        // With false the popup has the Insert and Refactor submenus and the clipboard items.
        assertTrue(texts(ObjectContentEditor.createPopupMenu(text, false)).contains("Insert"));
        assertTrue(texts(ObjectContentEditor.createPopupMenu(text, false)).contains("Refactor"));
        assertTrue(texts(ObjectContentEditor.createPopupMenu(text, false))
                .containsAll(Arrays.asList("Cut", "Copy", "Paste")));
        // With true none of Insert, Refactor or Undo appears.
        List<String> readOnly = texts(ObjectContentEditor.createPopupMenu(text, true));
        assertFalse(readOnly.contains("Insert") || readOnly.contains("Refactor") || readOnly.contains("Undo"));
    }

    @Test
    public void newShortcutsShowInTheRefactorMenu() throws Exception {
        // The last item of the File menu asks for a name; answering "IDEA" changes the shortcuts,
        // and the menu accelerators must follow.
        TestProgram.Answers answers = TestProgram.answer("IDEA");
        JMenu file = menus().getMenu(0);
        TestProgram.perform(file.getItem(file.getItemCount() - 1).getAction());
        answers.await();
        assertEquals(KeyStroke.getKeyStroke("shift F6"), menus().getMenu(3).getItem(0).getAccelerator());
        assertEquals(KeyStroke.getKeyStroke("ctrl G"), menus().getMenu(2).getItem(3).getAccelerator());
        TestProgram.select(editor, "page");
        // Ctrl+G now opens a dialog; answering "3" must put the caret at the page's first
        // "$#header".
        answers = TestProgram.answer("3");
        TestProgram.press(text, KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK);
        answers.await();
        assertEquals(editor.getEditor().getText().indexOf("$#header"), text.getCaretPosition());
    }
}
