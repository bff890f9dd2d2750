// Stand-in for the outside torn.util library: collection helpers.
package torn.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CollectionUtils {

    public static Set sum(Collection first, Collection second) {
        Set union = new HashSet(first);
        union.addAll(second);
        return union;
    }

    public static Object[] join(Object[] first, Object[] second) {
        first = first == null ? new Object[0] : first;
        second = second == null ? new Object[0] : second;
        Object[] joined = new Object[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
