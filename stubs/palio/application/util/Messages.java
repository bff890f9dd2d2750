// Stand-in for the outside palio.application library: shows errors to the user.
package palio.application.util;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Messages {

    public static void showErrorMessage(Throwable error) {
        if (GraphicsEnvironment.isHeadless()) {
            error.printStackTrace();
        } else {
            JOptionPane.showMessageDialog(null, String.valueOf(error.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
