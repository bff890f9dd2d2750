// Stand-in for the outside torn.omea library: spaces of objects.
package torn.omea.gui.models;

public class Spaces {

    public interface Space {
        boolean contains(Object object);
    }

    public static Space javaClass(final Class<?> type) {
        return new Space() {
            public boolean contains(Object object) {
                return type.isInstance(object);
            }
        };
    }
}
