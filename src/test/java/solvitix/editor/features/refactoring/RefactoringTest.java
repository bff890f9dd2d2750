/*
 * Drives the editor's refactoring actions on the "page" object and checks the resulting text and
 * the messages shown. Each test selects a range in the text component and hands TestProgram the
 * dialog answers. It then runs a named action from the editor's action map and awaits the dialogs
 * before asserting. close shuts the program down after each test, so every test starts from the
 * stored content.
 */
package solvitix.editor.features.refactoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import solvitix.TestProgram;
import solvitix.editor.ObjectContentEditor;
import solvitix.util.Language;

public class RefactoringTest {

    private ObjectContentEditor editor;
    private JTextComponent text;

    @Before
    public void start() throws Exception {
        editor = TestProgram.start();
        // Every test starts with "page" selected, so the offsets below refer to that object's text
        // unless the test replaces it first.
        TestProgram.select(editor, "page");
        text = editor.getEditor().getTextComponent();
    }

    @After
    public void close() throws Exception {
        TestProgram.closeAll();
    }

    /** Runs the refactoring with those answers and gives the messages it showed. */
    private Object refactor(String name, int start, int end, Object... answers) throws Exception {
        text.select(start, end);
        TestProgram.Answers dialogs = TestProgram.answer(answers);
        TestProgram.perform(editor.getActionMap().get(name));
        dialogs.await();
        // With more than one answer the first recorded message is left out of the result; with one
        // answer all messages are returned.
        return dialogs.messages.subList(answers.length > 1 ? 1 : 0, dialogs.messages.size());
    }

    private void setText(final String content) throws Exception {
        // Swing components are meant to be changed on the event dispatch thread, so the text is
        // set there.
        TestProgram.onEdt(new Runnable() {
            public void run() {
                editor.getEditor().setText(content);
            }
        });
    }

    @Test
    public void renameRenamesEveryOccurrenceAsOneEdit() throws Exception {
        String original = editor.getEditor().getText();
        // Adding 2 puts the caret inside the name, between "@t" and "itle", with no selection.
        int at = original.indexOf("@title") + 2;
        refactor("refactor-local-rename", at, at, "heading");
        assertEquals(original.replace("@title", "@heading"), editor.getEditor().getText());
        // A single undo must restore the original, which shows that renaming every occurrence was
        // one edit.
        TestProgram.perform(text.getActionMap().get("undo"));
        assertEquals(original, editor.getEditor().getText());

        // Offset 0 is before the page's opening tag, not on a variable. The cast makes null one
        // answer rather than a null array.
        assertEquals(Arrays.asList(Language.getText("refactor.not-on-variable")),
                refactor("refactor-local-rename", 0, 0, (Object) null));
        assertEquals(original, editor.getEditor().getText());
    }

    @Test
    public void extractLocalAssignsOnTheLineBeforeWithItsIndentation() throws Exception {
        setText("<p>\n  <b>$#header</b>\n</p>\n");
        // Offsets 9 to 17 cover exactly "$#header": "<p>\n" takes 4 chars, then two spaces, and
        // "<b>" ends at 8.
        refactor("refactor-extract-local", 9, 17, "h");
        // The assignment goes on its own new line above, with the same two-space indentation as
        // the line it came from.
        assertEquals("<p>\n  $=(@h, $#header)\n  <b>$@h</b>\n</p>\n", editor.getEditor().getText());
    }

    @Test
    public void inlineLocalNeedsExactlyOneAssignment() throws Exception {
        setText("$=(@a, f(1))\n<p>$@a $@a</p>\n");
        // Offset 4 is the "a" of the assignment's "@a". Inlining removes that line with its
        // newline and puts "f(1)" in place of both uses.
        refactor("refactor-inline-local", 4, 4);
        assertEquals("<p>f(1) f(1)</p>\n", editor.getEditor().getText());

        setText("$=(@a, 1)$=(@a, 2)$@a");
        // With two assignments of "@a" inlining is refused; the message gets the name and the
        // count 2.
        assertEquals(Arrays.asList(Language.getText("refactor.not-one-assignment", "a", 2)),
                refactor("refactor-inline-local", 4, 4, (Object) null));
    }

    @Test
    public void extractObjectCreatesTheObjectUnlessTheCodeIsTaken() throws Exception {
        String original = editor.getEditor().getText();
        int start = original.indexOf("<h1>");
        // Adding 5, the length of "</h1>", ends the selection just after the closing tag.
        int end = original.indexOf("</h1>") + 5;
        refactor("refactor-extract-object", start, end, "title");
        // The new "title" object holds the selected markup, and the page gets "$#title" in its
        // place.
        assertEquals("<h1>$@title</h1>", TestProgram.read("title"));
        assertEquals(original.substring(0, start) + "$#title" + original.substring(end), editor.getEditor().getText());
        assertNotNull(editor.getSession().palio().findObject("title"));

        String text = editor.getEditor().getText();
        // Extracting under "header", a code the other tests select as an object, leaves the text
        // unchanged. After the first message is left out, exactly one remains.
        assertEquals(1, ((java.util.List) refactor("refactor-extract-object", 0, 6, "header", null)).size());
        assertEquals(text, editor.getEditor().getText());
    }
}
