// Stand-in for the outside torn.editor library: an event about one edited item.
package torn.editor.context;

public class EditContextEvent {

    private final Object item;

    public EditContextEvent(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
