// Stand-in for the outside torn.gui library: an action made with a name and properties.
package torn.gui;

import javax.swing.AbstractAction;

import torn.util.Property;

public abstract class ExtendedAction extends AbstractAction {

    public ExtendedAction(String name, Property... properties) {
        super(name);
        for (Property property : properties) {
            putValue(property.getKey(), property.getValue());
        }
    }
}
