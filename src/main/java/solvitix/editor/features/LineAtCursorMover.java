package solvitix.editor.features;

/**
 * The shortcut keys of moving the line at the cursor up and down.
 */
public class LineAtCursorMover {
    /**
     * The two keys must stay distinct, as each names its own shortcut.
     */
    public static final String MOVE_UP = "features.move-line-up";
    /**
     * Shares the features. prefix with MOVE_UP.
     */
    public static final String MOVE_DOWN = "features.move-line-down";
}
