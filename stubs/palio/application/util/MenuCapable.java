// Stand-in for the outside palio.application library: something that makes its own menu element.
package palio.application.util;

import javax.swing.JMenuItem;

public interface MenuCapable {
    JMenuItem createMenuElement();
}
