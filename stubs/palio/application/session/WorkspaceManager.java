// Stand-in for the outside palio.application library: the open sessions and the active one.
package palio.application.session;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class WorkspaceManager {

    /** A listener added twice is held once. */
    private static final Set<WorkspaceListener> listeners = new LinkedHashSet<WorkspaceListener>();
    private static CommonSession activeSession;

    public static void addWorkspaceListener(WorkspaceListener listener) {
        listeners.add(listener);
    }

    public static void removeWorkspaceListener(WorkspaceListener listener) {
        listeners.remove(listener);
    }

    public static void addSession(CommonSession session) {
        for (WorkspaceListener listener : new ArrayList<WorkspaceListener>(listeners)) {
            listener.sessionAdded(session);
        }
    }

    public static void removeSession(CommonSession session) {
        if (session == activeSession) {
            activeSession = null;
        }
        for (WorkspaceListener listener : new ArrayList<WorkspaceListener>(listeners)) {
            listener.sessionRemoved(session);
        }
    }

    public static void setActiveSession(CommonSession session) {
        CommonSession previous = activeSession;
        activeSession = session;
        for (WorkspaceListener listener : new ArrayList<WorkspaceListener>(listeners)) {
            listener.activeSessionChanged(previous, session);
        }
    }
}
