// Stand-in for the outside torn.gui library: an action that puts its properties and runs an invocation.
package torn.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import torn.dynamic.Invocation;
import torn.util.Property;

public class GenericAction extends AbstractAction {

    private Invocation invocation;

    public GenericAction(String name, Object... propertiesThenInvocation) {
        super(name);
        for (Object item : propertiesThenInvocation) {
            if (item instanceof Property) {
                putValue(((Property) item).getKey(), ((Property) item).getValue());
            } else {
                invocation = (Invocation) item;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        invocation.invoke();
    }
}
