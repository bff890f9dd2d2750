/*
 * Extracts the selection into a new local variable through the shared RefactorManager, so the
 * change is applied, and undone, as one edit.
 */
package solvitix.editor.features.refactoring;

import javax.swing.JEditorPane;

import solvitix.editor.features.Features;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.project.Session;

/**
 * Sets a new local variable to the selection on a new line before the selection's line, with the
 * same indentation, and reads the variable in place of the selection.
 */
public class ExtractLocalVariableRefactorFeature extends RefactorFeature {

    public static final String KEY = "refactor.extractLocal";

    public ExtractLocalVariableRefactorFeature(JEditorPane editor, Session session, SemanticAnalyzer analyzer,
                                               UndoRedoFeature undoRedoFeature, RefactorManager manager) {
        super(editor, session, analyzer, undoRedoFeature, manager);
    }

    /**
     * The user is told when nothing is selected, and the method stops there.
     */
    public void start() {
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        if (start == end) {
            Features.tell(editor, "editor.no-selection");
            return;
        }
        String text = getText();
        // askVariableName rejects a name that is invalid or already occurs in the text, so the new
        // variable cannot collide with an existing one.
        String name = askVariableName(text, "");
        if (name != null) {
            // At offset 0, lastIndexOf returns -1, so the line starts at 0.
            int lineStart = text.lastIndexOf('\n', start - 1) + 1;
            int indentEnd = lineStart;
            // The indentation scan stops at the selection start, so the copied indent never
            // includes selected text.
            while (indentEnd < start && (text.charAt(indentEnd) == ' ' || text.charAt(indentEnd) == '\t')) {
                indentEnd++;
            }
            // With the line "\tfoo $#bar baz" and $#bar selected as variable v, the replacement is
            // "\t$=(@v, $#bar)\n\tfoo $@v", and " baz" stays after it.
            manager.replace(lineStart, end, text.substring(lineStart, indentEnd)
                    + "$=(@" + name + ", " + text.substring(start, end) + ")\n"
                    + text.substring(lineStart, start) + "$@" + name);
            manager.apply(editor.getDocument());
        }
    }
}
