// Stand-in for the outside palio.application library: told of sessions added, removed and activated.
package palio.application.session;

public interface WorkspaceListener {

    void sessionAdded(CommonSession context);

    void sessionRemoved(CommonSession context);

    void activeSessionChanged(CommonSession oldContext, CommonSession newContext);
}
