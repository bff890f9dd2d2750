// Stand-in for the outside torn.editor library: told of items of an edit context.
package torn.editor.context;

public interface EditContextListener {
    void itemDeleted(EditContextEvent e);
}
