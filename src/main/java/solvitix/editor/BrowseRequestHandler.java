package solvitix.editor;

/**
 * Opens the object that the editor's text calls.
 */
public interface BrowseRequestHandler {
    /**
     * BrowseSymbolAtCursor calls this only with a non-null code matched by its CALL pattern.
     */
    void browse(String objectCode);
}
