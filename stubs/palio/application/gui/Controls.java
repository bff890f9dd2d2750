// Stand-in for the outside palio.application library: controls over Swing components.
package palio.application.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Controls {

    public static Control asControl(final JComboBox combo) {
        return new Control() {
            public Object getValue() {
                return combo.getSelectedItem();
            }

            public void setValue(Object value) {
                combo.setSelectedItem(value);
            }

            public void addChangeListener(final ChangeListener listener) {
                combo.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        listener.stateChanged(new ChangeEvent(combo));
                    }
                });
            }
        };
    }
}
