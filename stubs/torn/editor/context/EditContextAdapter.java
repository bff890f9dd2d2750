// Stand-in for the outside torn.editor library: an EditContextListener that does nothing.
package torn.editor.context;

public class EditContextAdapter implements EditContextListener {
    public void itemDeleted(EditContextEvent e) {
    }
}
