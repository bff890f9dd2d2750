/*
 * Gives an editor undo and redo actions that act on an UndoManager stored as a property of
 * whichever document the editor shows. Edits reach that manager because it registers itself as the
 * document's undoable-edit listener when it is first looked up. beginGroup and endGroup bracket a
 * series of edits so they enter the history as one compound edit.
 */
package solvitix.editor.features;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import torn.prefs.Preferences;
import torn.util.Disposable;
import torn.util.Disposables;

/**
 * Undo and redo over one history per document. The history is kept with the document, so every
 * editor of the document shares it.
 */
public class UndoRedoFeature {

    public final Action undoAction;
    public final Action redoAction;

    public UndoRedoFeature(final JTextComponent editor, final Preferences preferences, Disposables disposables) {
        // The history is looked up on every action, not captured once, so the action follows the
        // editor to a newly set document.
        undoAction = new Features.Feature(editor, "editor.undo") {
            public void actionPerformed(ActionEvent e) {
                // The canUndo check keeps the action from reaching undo when there is nothing to
                // undo.
                if (history(editor.getDocument()).canUndo()) {
                    history(editor.getDocument()).undo();
                }
            }
        };
        redoAction = new Features.Feature(editor, "editor.redo") {
            public void actionPerformed(ActionEvent e) {
                if (history(editor.getDocument()).canRedo()) {
                    history(editor.getDocument()).redo();
                }
            }
        };
        // Each document the editor shows gets its history before it is edited.
        final PropertyChangeListener documentFollower = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Besides setting the limit (default 500), this lookup creates and attaches the
                // history of a new document before it can be edited.
                history(editor.getDocument()).setLimit(preferences.getInt("undo-limit", 500));
            }
        };
        documentFollower.propertyChange(null);
        editor.addPropertyChangeListener("document", documentFollower);
        disposables.add(new Disposable() {
            public void dispose() {
                editor.removePropertyChangeListener("document", documentFollower);
            }
        });
    }

    /**
     * The listener is added only when the history is created, so repeated lookups never register
     * it twice on one document.
     */
    private static History history(Document document) {
        History history = (History) document.getProperty(History.class);
        if (history == null) {
            history = new History();
            document.putProperty(History.class, history);
            document.addUndoableEditListener(history);
        }
        return history;
    }

    /** The changes made to the document until endGroup are undone and redone as one. */
    public static void beginGroup(Document document) {
        // Starting a group replaces any group already open on the document.
        history(document).group = new CompoundEdit();
    }

    public static void endGroup(Document document) {
        History history = history(document);
        history.group.end();
        // The finished compound enters the history as a single edit, so one undo reverts the whole
        // group.
        history.addEdit(history.group);
        history.group = null;
    }

    private static class History extends UndoManager {

        private CompoundEdit group;

        /**
         * While a group is open, incoming edits are collected into it instead of the history.
         */
        public void undoableEditHappened(UndoableEditEvent e) {
            UndoableEdit edit = e.getEdit();
            if (group != null) {
                group.addEdit(edit);
            } else {
                addEdit(edit);
            }
        }
    }
}
