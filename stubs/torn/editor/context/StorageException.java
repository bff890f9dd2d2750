// Stand-in for the outside torn.editor library: content could not be loaded or stored.
package torn.editor.context;

public class StorageException extends Exception {

    public StorageException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
