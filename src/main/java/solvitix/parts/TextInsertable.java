package solvitix.parts;

import java.awt.Component;

/**
 * A place where parts of text are inserted.
 */
public interface TextInsertable {

    void insertText(String text);

    /**
     * Tells whether insertText may be called now.
     */
    boolean canInsert();

    Component getPane();
}
