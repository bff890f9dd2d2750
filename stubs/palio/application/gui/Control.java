// Stand-in for the outside palio.application library: a control holding one value.
package palio.application.gui;

import javax.swing.event.ChangeListener;

public interface Control {

    Object getValue();

    void setValue(Object value);

    void addChangeListener(ChangeListener listener);
}
