// Stand-in for the outside torn.gui library: window helpers.
package torn.gui;

import java.awt.Frame;

public class GUIUtils {

    public static void maximize(Frame frame) {
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);
    }
}
