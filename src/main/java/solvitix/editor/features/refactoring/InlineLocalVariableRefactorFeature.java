/*
 * Inlines the local variable at the caret. Each read of the variable is replaced by the expression
 * from its single assignment, and then the assignment is removed. All replacements are queued in
 * the RefactorManager and applied together as one undoable edit.
 */
package solvitix.editor.features.refactoring;

import java.util.List;

import javax.swing.JEditorPane;

import solvitix.editor.features.Features;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.project.Session;

/**
 * Puts the expression of the variable's only assignment in place of each read $@name and removes
 * the assignment, with its line when nothing else stands on it.
 */
public class InlineLocalVariableRefactorFeature extends RefactorFeature {

    public static final String KEY = "refactor.inlineLocal";

    public InlineLocalVariableRefactorFeature(JEditorPane editor, Session session, SemanticAnalyzer analyzer,
                                              UndoRedoFeature undoRedoFeature, RefactorManager manager) {
        super(editor, session, analyzer, undoRedoFeature, manager);
    }

    public void start() {
        String text = getText();
        String name = variableAtCaret(text);
        if (name == null) {
            return;
        }
        List<int[]> assignments = analyzer.assignments(text, name);
        // Zero or several assignments make the expression ambiguous, so the user is told the count
        // and nothing changes.
        if (assignments.size() != 1) {
            Features.tell(editor, "refactor.not-one-assignment", name, assignments.size());
            return;
        }
        int[] assignment = assignments.get(0);
        // The entries are the assignment's start and end and the expression's start and end, so
        // the expression excludes the closing bracket.
        String expression = text.substring(assignment[2], assignment[3]).trim();
        for (int at : analyzer.occurrences(text, name)) {
            // An occurrence is a read only if a '$' stands before its '@'. Occurrences inside the
            // assignment itself are skipped, so they are not replaced twice.
            if (at > 0 && text.charAt(at - 1) == '$' && (at < assignment[0] || at >= assignment[1])) {
                // The replaced range runs from the '$' to the end of the name, so "$@x" becomes
                // the expression.
                manager.replace(at - 1, at + 1 + name.length(), expression);
            }
        }
        int lineStart = text.lastIndexOf('\n', assignment[0] - 1) + 1;
        int lineEnd = text.indexOf('\n', assignment[1]);
        // The removed line includes its newline, or runs to the end of the text when the
        // assignment is on the last line.
        lineEnd = lineEnd < 0 ? text.length() : lineEnd + 1;
        // For "$=(@x, 1+2)\nA $@x", the assignment is alone on its line, so the whole first line
        // is removed and the text becomes "A 1+2".
        boolean alone = (text.substring(lineStart, assignment[0]) + text.substring(assignment[1], lineEnd))
                .trim().length() == 0;
        manager.replace(alone ? lineStart : assignment[0], alone ? lineEnd : assignment[1], "");
        manager.apply(editor.getDocument());
    }
}
