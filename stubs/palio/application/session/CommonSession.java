// Stand-in for the outside palio.application library: a working session on one object server.
package palio.application.session;

import palio.application.server.ObjectServer;

public class CommonSession {

    private final ObjectServer server;

    public CommonSession(ObjectServer server) {
        this.server = server;
    }

    public ObjectServer palio() {
        return server;
    }
}
