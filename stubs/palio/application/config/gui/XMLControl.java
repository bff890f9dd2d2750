// Stand-in for the outside palio.application library: binds a control to the text of an XML element.
package palio.application.config.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.dom4j.Element;

import palio.application.gui.Control;
import torn.util.FormatHandler;

public class XMLControl {

    private final Control control;
    private final FormatHandler format;
    private Element element;

    XMLControl(Control control, FormatHandler format) {
        this.control = control;
        this.format = format;
        control.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (element != null) {
                    element.setText(XMLControl.this.format.format(XMLControl.this.control.getValue()));
                }
            }
        });
    }

    /** Shows the element's text in the control and writes each later change back; null detaches. */
    public void setElement(Element element) {
        this.element = null;
        if (element != null) {
            control.setValue(format.parse(element.getText()));
        }
        this.element = element;
    }
}
