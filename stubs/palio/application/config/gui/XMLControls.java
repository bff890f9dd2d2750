// Stand-in for the outside palio.application library: makes XML controls.
package palio.application.config.gui;

import palio.application.gui.Control;
import torn.util.FormatHandler;

public class XMLControls {

    public static XMLControl asXML(Control control, FormatHandler format, Object validator) {
        return new XMLControl(control, format);
    }
}
