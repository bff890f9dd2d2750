// Stand-in for the outside palio.application library: a combo box that edits configuration XML.
package palio.application.config.gui;

import javax.swing.JComboBox;

public class XMLComboBox {

    private final JComboBox combo;

    public XMLComboBox(JComboBox combo) {
        this.combo = combo;
    }

    public JComboBox getPane() {
        return combo;
    }
}
