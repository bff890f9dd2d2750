/*
 * Pairs an add call on an edit context, on the workspace manager or on a component with a
 * Disposable whose dispose makes the matching remove call on the same target with the same
 * listener, so the caller needs to keep only the Disposable to undo the registration.
 */
package solvitix.util;

import javax.swing.JComponent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeListener;

import palio.application.session.WorkspaceListener;
import palio.application.session.WorkspaceManager;

import torn.editor.context.EditContext;
import torn.util.Disposable;

/**
 * Each method adds a listener and returns the Disposable that removes it again.
 */
public class Disposal {

    /**
     * The context and the listener are captured as final, so dispose removes exactly the pair that
     * was added.
     */
    public static Disposable addModificationStateListenerAndCreateDisposal(
            final EditContext editContext, final ChangeListener listener) {
        editContext.addModificationStateListener(listener);
        return new Disposable() {
            public void dispose() {
                editContext.removeModificationStateListener(listener);
            }
        };
    }

    public static Disposable addWorkspaceListenerAndCreateDisposal(final WorkspaceListener listener) {
        // WorkspaceManager is called statically, so this registration is global rather than tied
        // to any instance.
        WorkspaceManager.addWorkspaceListener(listener);
        return new Disposable() {
            public void dispose() {
                WorkspaceManager.removeWorkspaceListener(listener);
            }
        };
    }

    public static Disposable addAncestorListenerAndCreateDisposal(
            final JComponent component, final AncestorListener listener) {
        component.addAncestorListener(listener);
        return new Disposable() {
            public void dispose() {
                component.removeAncestorListener(listener);
            }
        };
    }
}
