// Stand-in for the outside torn.omea library: common comparators.
package torn.omea.gui;

import java.util.Comparator;

public class Comparators {

    public static final Comparator<Object> default_ascending_toString = new Comparator<Object>() {
        public int compare(Object first, Object second) {
            return first.toString().compareTo(second.toString());
        }
    };
}
