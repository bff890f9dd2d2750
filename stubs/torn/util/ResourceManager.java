// Stand-in for the outside torn.util library: icons from the class path.
package torn.util;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceManager {

    /** The icon at that class path, or a blank 16x16 placeholder where the art is missing. */
    public static Icon getIcon(String path) {
        URL url = ResourceManager.class.getResource("/" + path);
        return url != null ? new ImageIcon(url)
                : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
