package solvitix.editor.features;

import java.awt.event.MouseEvent;

/**
 * Gives the tool tip for the place of the editor under the mouse, or null.
 */
public interface ToolTipResolver {
    /**
     * Null means no tool tip at that mouse position.
     */
    String getToolTipText(MouseEvent e);
}
