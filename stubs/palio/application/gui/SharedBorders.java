// Stand-in for the outside palio.application library: borders shared by the program.
package palio.application.gui;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SharedBorders {
    public static final Border empty2Pixels = new EmptyBorder(2, 2, 2, 2);
}
