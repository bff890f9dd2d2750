/*
 * JUnit tests of editor features against the running program: before each test a fresh program
 * starts and the sample object page is selected, and after each test all windows close. Through
 * TestProgram the tests run actions from the text component's action map, press keys through key
 * bindings, click menu items taken from client properties and answer dialogs. They then check
 * text, caret and selection against the sample page, whose first three lines start with <html>,
 * <body> and $#header.
 */
package solvitix.editor.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import solvitix.TestProgram;
import solvitix.editor.DocumentSharingContext.Level;
import solvitix.editor.DocumentSharingContext.WebLanguage;
import solvitix.editor.EditorStatusLine;
import solvitix.editor.ObjectContentEditor;
import solvitix.util.Language;

import palio.application.util.MenuCapable;

import torn.editor.RichTextEditor;
import torn.omea.framework.core.OmeaObjectId;
import torn.util.Disposables;

public class FeaturesTest {

    private ObjectContentEditor editor;
    private JTextComponent text;

    @Before
    public void start() throws Exception {
        editor = TestProgram.start();
        TestProgram.select(editor, "page");
        text = editor.getEditor().getTextComponent();
    }

    @After
    public void close() throws Exception {
        TestProgram.closeAll();
    }

    /**
     * Looks the action up by name in the text component's action map; an unknown name gives null,
     * and the run then fails.
     */
    private void perform(String name) throws Exception {
        TestProgram.perform(text.getActionMap().get(name));
    }

    private String text() {
        return editor.getEditor().getText();
    }

    @Test
    public void commentAndShiftLinesRoundTrip() throws Exception {
        String original = text();
        // Offsets 0 to 10 cover <html>, the newline and <bo, so the selection touches two lines,
        // and both lines are commented and later shifted.
        text.select(0, 10);
        TestProgram.press(text, KeyEvent.VK_SLASH, KeyEvent.CTRL_DOWN_MASK);
        assertTrue(text().startsWith("//<html>\n//<body>\n$#header"));
        // The comment action toggles, so running it on the commented lines restores the text;
        // Shift+Tab likewise removes the tab indent.
        perform("comment");
        assertEquals(original, text());
        perform("shift-line-right");
        assertTrue(text().startsWith("\t<html>\n\t<body>\n$#header"));
        TestProgram.press(text, KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK);
        assertEquals(original, text());
    }

    @Test
    public void searchAndReplaceCountsAndUndoesInOneStep() throws Exception {
        String original = text();
        // Three dialogs: the search text, the replacement, and a message acknowledged with null
        // that becomes messages index 2 and reports 5 replacements.
        TestProgram.Answers answers = TestProgram.answer("title", "name", null);
        perform("search-and-replace");
        answers.await();
        assertEquals(Language.getText("editor.replaced", 5), answers.messages.get(2));
        assertEquals(original.replace("title", "name"), text());
        // A single undo restoring every replacement shows they form one undoable edit.
        perform("undo");
        assertEquals(original, text());
    }

    @Test
    public void caretMovesToLinesBracketsAndCalledObjects() throws Exception {
        text.setCaretPosition(3);
        // Answers pair up: x and then an acknowledged message, 99 and then another, and the caret
        // stays at 3 both times.
        TestProgram.Answers answers = TestProgram.answer("x", null, "99", null);
        perform("go-to-line");
        perform("go-to-line");
        answers.await();
        assertEquals(3, text.getCaretPosition());
        answers = TestProgram.answer("3");
        perform("go-to-line");
        answers.await();
        assertEquals(text().indexOf("$#header"), text.getCaretPosition());

        // The index of $=( plus 2 is the offset of its opening parenthesis, whose partner is the
        // second character of the first )).
        int open = text().indexOf("$=(") + 2;
        text.setCaretPosition(open);
        perform("jump-to-related-token");
        assertEquals(text().indexOf("))") + 1, text.getCaretPosition());
        perform("jump-to-related-token");
        assertEquals(open, text.getCaretPosition());
        // Toggling line wrap must not move the caret.
        click(((MenuCapable) text.getClientProperty("line-wrap-menu")).createMenuElement());
        assertEquals(open, text.getCaretPosition());
        JMenu sizes = (JMenu) ((MenuCapable) text.getClientProperty("quick-font-size-adjust-menu")).createMenuElement();
        click(sizes.getItem(0));
        // Picking size item 0 must mark that item and leave item 2 unmarked.
        assertTrue("one size is marked", sizes.getItem(0).isSelected() && !sizes.getItem(2).isSelected());

        // Three characters into $#header puts the caret inside the name of the called object.
        text.setCaretPosition(text().indexOf("$#header") + 3);
        perform("browse-symbol-at-cursor");
        OmeaObjectId header = editor.getSession().palio().findObject("header");
        assertEquals(header, editor.getNavigator().getSelector().getSelectedItem());
        assertEquals(header, editor.getContentSelector().getSelectedItem());
    }

    @Test
    public void selectionIsTransformedEscapedAndCommented() throws Exception {
        // Offsets 1 to 5 are html inside <html>; the first transform action turns it into HTML.
        text.select(1, 5);
        TestProgram.perform(TextTransformFeature.createTextTransformActions(text)[0]);
        assertEquals("HTML", text.getSelectedText());
        text.select(0, 6);
        JMenu html = (JMenu) ((MenuCapable) text.getClientProperty("html-text-conversion-menu")).createMenuElement();
        // Item 0 escapes and item 1 unescapes, and each time the selection covers the changed
        // text.
        TestProgram.perform(html.getItem(0).getAction());
        assertEquals("&lt;HTML&gt;", text.getSelectedText());
        TestProgram.perform(html.getItem(1).getAction());
        assertEquals("<HTML>", text.getSelectedText());
        TestProgram.press(text, KeyEvent.VK_SLASH, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
        assertEquals("/*<HTML>*/", text.getSelectedText());
        perform("commentBlock");
        assertEquals("<HTML>", text.getSelectedText());

        String before = text();
        text.setCaretPosition(0);
        // The cast makes null a single answer; a bare null would be taken as the whole varargs
        // array.
        TestProgram.Answers answers = TestProgram.answer((Object) null);
        // With only a caret, commentBlock shows the no-selection message and leaves the text as it
        // was.
        perform("commentBlock");
        answers.await();
        assertEquals(Arrays.asList(Language.getText("editor.no-selection")), answers.messages);
        assertEquals(before, text());
    }

    @Test
    public void selectionMovesToTheTranslations() throws Exception {
        // Offsets 8 to 12 are body inside the second line's <body> tag.
        text.select(8, 12);
        TestProgram.Answers answers = TestProgram.answer("page.body");
        perform("lang-i18n");
        answers.await();
        assertTrue(text().startsWith("<html>\n<$lang.get(\"page.body\")>"));
        // The selected text becomes the value of the new key in the copied lang.properties.
        assertTrue(TestProgram.read("lang.properties").contains("page.body=body"));
    }

    @Test
    public void highlightingFollowsTheLevelAndLanguage() throws Exception {
        final EditorStatusLine statusLine = TestProgram.find(editor, EditorStatusLine.class);
        Document document = text.getDocument();
        String line = "<b>$#header @x</b>";
        // The default level marks the tag and the macro but not @x; SEMANTIC adds variables,
        // WebLanguage.NONE drops tags, and Level.NONE drops everything.
        assertEquals(Arrays.asList("tag", "macro", null), kinds(document, line));
        choose(statusLine.getHighlightingLevelCombo(), Level.SEMANTIC);
        assertEquals(Arrays.asList("tag", "macro", "variable"), kinds(document, line));
        choose(statusLine.getHighlightingTypeCombo(), WebLanguage.NONE);
        assertEquals(Arrays.asList(null, "macro", "variable"), kinds(document, line));
        choose(statusLine.getHighlightingLevelCombo(), Level.NONE);
        assertEquals(Arrays.asList(null, null, null), kinds(document, line));

        assertEquals("macro", SyntaxHighlightingFeature.tokenKinds(editor.createExternalDocument(1, ""), "$#x")[0]);
    }

    private static void click(final JMenuItem item) throws Exception {
        TestProgram.onEdt(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    private static java.util.List<String> kinds(Document document, String line) {
        String[] kinds = SyntaxHighlightingFeature.tokenKinds(document, line);
        // Offsets 0, 3 and 12 of the test line are the <, the $ of $#header and the @ of @x.
        return Arrays.asList(kinds[0], kinds[3], kinds[12]);
    }

    private static void choose(final JComboBox combo, final Object item) throws Exception {
        TestProgram.onEdt(new Runnable() {
            public void run() {
                combo.setSelectedItem(item);
            }
        });
    }

    @Test
    public void clonesShareUndoAndLeaveOutTheFeaturesAsked() throws Exception {
        String original = text();
        // The map switches GoToLine off for the clone, so its action map has no go-to-line while
        // other features such as find-text stay.
        RichTextEditor clone = editor.cloneEditor(new Disposables(), false, true,
                Collections.<Class, Boolean>singletonMap(Features.GoToLine.class, false));
        assertNull(clone.getTextComponent().getActionMap().get("go-to-line"));
        assertNotNull(clone.getTextComponent().getActionMap().get("find-text"));
        // Attached to the same edited item, the clone and the original show one text: an insert in
        // the clone appears in the original, and undo and redo work across both.
        editor.getEditContext().setEditedItem(clone, editor.getContentSelector().getSelectedItem());
        TestProgram.insert(clone.getTextComponent(), 0, "Z");
        assertEquals("Z" + original, text());
        perform("undo");
        assertEquals(original, clone.getText());
        TestProgram.perform(clone.getTextComponent().getActionMap().get("redo"));
        assertEquals("Z" + original, text());
    }
}
