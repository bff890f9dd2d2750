/*
 * Renames the local variable at the caret by queuing one replacement per occurrence and applying
 * them as one undoable edit.
 */
package solvitix.editor.features.refactoring;

import javax.swing.JEditorPane;

import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.project.Session;

/**
 * Renames every occurrence of the local variable at the caret.
 */
public class RenameRefactorFeature extends RefactorFeature {

    public static final String KEY = "refactor.localRename";

    public RenameRefactorFeature(JEditorPane editor, Session session, SemanticAnalyzer analyzer,
                                 UndoRedoFeature undoRedoFeature, RefactorManager manager) {
        super(editor, session, analyzer, undoRedoFeature, manager);
    }

    public void start() {
        String text = getText();
        String name = variableAtCaret(text);
        // The current name is the initial value. Because askVariableName rejects any name already
        // present, entering the same name is refused as taken.
        String newName = name == null ? null : askVariableName(text, name);
        if (newName != null) {
            for (int at : analyzer.occurrences(text, name)) {
                // The range starts one past the '@', so only the name is replaced. This covers
                // both the assignment's @x and the reads in $@x.
                manager.replace(at + 1, at + 1 + name.length(), newName);
            }
            manager.apply(editor.getDocument());
        }
    }
}
