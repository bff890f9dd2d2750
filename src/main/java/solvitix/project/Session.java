package solvitix.project;

import palio.application.server.ObjectServer;
import palio.application.session.CommonSession;

/**
 * A working session of the program on one object server.
 */
public class Session extends CommonSession {

    /**
     * Adds nothing to CommonSession beyond binding the server.
     */
    public Session(ObjectServer server) {
        super(server);
    }
}
