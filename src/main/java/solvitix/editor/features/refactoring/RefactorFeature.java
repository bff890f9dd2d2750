package solvitix.editor.features.refactoring;

import javax.swing.JEditorPane;

import solvitix.editor.features.Features;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.project.Session;

import palio.application.util.Utils;

/**
 * A refactoring of the editor's text, started by its action. A mistake of the user is told and
 * changes nothing.
 */
public abstract class RefactorFeature {

    protected final JEditorPane editor;
    protected final Session session;
    protected final SemanticAnalyzer analyzer;
    protected final RefactorManager manager;

    /**
     * The undoRedoFeature argument is not kept; undo grouping is done by the manager.
     */
    protected RefactorFeature(JEditorPane editor, Session session, SemanticAnalyzer analyzer,
                              UndoRedoFeature undoRedoFeature, RefactorManager manager) {
        this.editor = editor;
        this.session = session;
        this.analyzer = analyzer;
        this.manager = manager;
    }

    /**
     * The shown subclasses queue replacements only after every check passes, so a refused start
     * changes nothing.
     */
    public abstract void start();

    protected String getText() {
        // Offsets found in this text hold for the document only while it is unchanged until apply.
        return Utils.getText(editor.getDocument());
    }

    /** The variable at the caret, or null when the caret is not on one (the user is told). */
    protected String variableAtCaret(String text) {
        // The caret may also stand just after the name.
        String name = analyzer.variableAt(text, editor.getCaretPosition());
        if (name == null) {
            Features.tell(editor, "refactor.not-on-variable");
        }
        return name;
    }

    /** A new variable name, or null when cancelled, invalid or taken (the user is told). */
    protected String askVariableName(String text, String initialValue) {
        String name = Features.ask(editor, "refactor.variable-name", initialValue);
        // Null from a cancelled prompt passes through with no message.
        if (name != null && !SemanticAnalyzer.NAME.matcher(name).matches()) {
            Features.tell(editor, "refactor.bad-name", name);
            return null;
        }
        // Renaming to the current name is refused too, since that name already occurs.
        if (name != null && !analyzer.occurrences(text, name).isEmpty()) {
            Features.tell(editor, "refactor.name-taken", name);
            return null;
        }
        return name;
    }
}
