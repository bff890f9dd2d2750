package solvitix.editor;

import javax.swing.border.BevelBorder;

/**
 * The lowered border around an editor.
 */
public class InsetBorder extends BevelBorder {

    public InsetBorder() {
        // LOWERED makes the bevel look pressed in rather than raised.
        super(LOWERED);
    }
}
