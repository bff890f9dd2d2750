// Stand-in for the outside torn.omea library: ids made from a key.
package torn.omea.framework.core.std;

import torn.omea.framework.core.OmeaObjectId;

public class SimplePool {

    public static class Id implements OmeaObjectId {

        private final Object key;

        public Id(Object key) {
            this.key = key;
        }

        public Object getKey() {
            return key;
        }

        public boolean equals(Object other) {
            return other instanceof Id && key.equals(((Id) other).key);
        }

        public int hashCode() {
            return key.hashCode();
        }

        public String toString() {
            return String.valueOf(key);
        }
    }
}
