// Stand-in for the outside torn.gui library: shows one window at a time from a factory.
package torn.gui.frame;

import java.awt.Window;

import torn.dynamic.Factory;
import torn.dynamic.Invocation;

public class WindowPopupManager {

    /** Shows the window the factory makes; while it is open, later calls bring the same one to front. */
    public static Invocation invocation_createSingleWindow(final Factory factory) {
        return new Invocation() {
            private Window window;

            public Object invoke(Object... args) {
                if (window == null || !window.isDisplayable()) {
                    window = (Window) factory.create();
                    window.pack();
                    window.setLocationRelativeTo(null);
                }
                window.setVisible(true);
                window.toFront();
                return window;
            }
        };
    }
}
