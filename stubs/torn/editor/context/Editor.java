// Stand-in for the outside torn.editor library: an editor of one item's content.
package torn.editor.context;

import javax.swing.event.ChangeListener;

public interface Editor {

    String getContentType();

    Object getEditedItem();

    Object getContent();

    void setContent(Object item, Object content);

    void clearContent();

    void addContentChangeListener(ChangeListener listener);

    void removeContentChangeListener(ChangeListener listener);
}
