// Stand-in for the outside torn.omea library: the text shown for an object.
package torn.omea.gui.models.presentation;

public abstract class AbstractPresentation<T> {

    public String getText(T object) {
        return String.valueOf(object);
    }
}
