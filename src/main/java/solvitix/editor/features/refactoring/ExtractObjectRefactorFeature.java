/*
 * Moves the selection into a new server object and replaces the selection with a call to it. The
 * code is validated and the object is created before the text is touched, so any failure leaves
 * the editor unchanged.
 */
package solvitix.editor.features.refactoring;

import java.io.IOException;

import javax.swing.JEditorPane;

import solvitix.editor.features.BrowseSymbolAtCursor;
import solvitix.editor.features.Features;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.project.Session;

/**
 * Makes the selection a new object of the server and calls that object in its place.
 */
public class ExtractObjectRefactorFeature extends RefactorFeature {

    public static final String KEY = "refactor.extractObject";

    public ExtractObjectRefactorFeature(JEditorPane editor, Session session, SemanticAnalyzer analyzer,
                                        UndoRedoFeature undoRedoFeature, RefactorManager manager) {
        super(editor, session, analyzer, undoRedoFeature, manager);
    }

    public void start() {
        String selection = editor.getSelectedText();
        if (selection == null) {
            Features.tell(editor, "editor.no-selection");
            return;
        }
        String code = Features.ask(editor, "refactor.object-code", "");
        if (code == null) {
            return;
        }
        // The code is valid only if "$#" plus the code matches the call pattern that
        // BrowseSymbolAtCursor recognises.
        if (!BrowseSymbolAtCursor.CALL.matcher("$#" + code).matches()) {
            Features.tell(editor, "refactor.bad-code", code);
            return;
        }
        try {
            // The object is created first, so the text changes only after the server has accepted
            // it.
            session.palio().createObject(code, selection);
        } catch (IOException e) {
            Features.tell(editor, "refactor.object-not-created", e.getMessage());
            return;
        }
        // replace returns the manager, so the single replacement is queued and applied in one
        // chained call.
        manager.replace(editor.getSelectionStart(), editor.getSelectionEnd(), "$#" + code).apply(editor.getDocument());
    }
}
