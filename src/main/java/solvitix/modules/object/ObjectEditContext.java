/*
 * Adapts an ObjectServer to the EditContext storage hooks: the item passed in is an OmeaObjectId,
 * loadContent wraps the server's type id and content in a DocumentContent, and storeContent writes
 * that content's tag back under the same id. Server IOExceptions surface as StorageException.
 */
package solvitix.modules.object;

import java.io.IOException;

import solvitix.editor.DocumentContent;

import palio.application.server.ObjectServer;

import torn.editor.context.EditContext;
import torn.editor.context.StorageException;
import torn.omea.framework.core.OmeaObjectId;

/**
 * Loads an object's content from the server and stores its text back.
 */
public class ObjectEditContext extends EditContext {

    private final ObjectServer server;

    public ObjectEditContext(ObjectServer server) {
        this.server = server;
    }

    protected Object loadContent(Object item) throws StorageException {
        try {
            // The item must be an OmeaObjectId; any other type fails with a ClassCastException
            // before the server is called.
            return new DocumentContent(server.getTypeId((OmeaObjectId) item), server.getContent((OmeaObjectId) item));
        } catch (IOException e) {
            throw new StorageException(e);
        }
    }

    protected void storeContent(Object item, Object content) throws StorageException {
        try {
            server.setContent((OmeaObjectId) item, ((DocumentContent) content).getTag());
        } catch (IOException e) {
            throw new StorageException(e);
        }
    }
}
