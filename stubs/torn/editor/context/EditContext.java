// Stand-in for the outside torn.editor library: loads items into editors, tracks and saves their changes.
package torn.editor.context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class EditContext {

    private final List<Editor> editors = new ArrayList<Editor>();
    private final Set<Object> modifiedItems = new HashSet<Object>();
    private final List<ChangeListener> modificationListeners = new ArrayList<ChangeListener>();
    private final List<EditContextListener> contextListeners = new ArrayList<EditContextListener>();
    private boolean loading;

    private final ChangeListener contentListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            Object item = ((Editor) e.getSource()).getEditedItem();
            if (!loading && item != null && modifiedItems.add(item)) {
                fireModificationStateChanged();
            }
        }
    };

    protected abstract Object loadContent(Object item) throws StorageException;

    protected abstract void storeContent(Object item, Object content) throws StorageException;

    public void register(Editor editor) {
        editors.add(editor);
        editor.addContentChangeListener(contentListener);
    }

    public void unregister(Editor editor) {
        editors.remove(editor);
        editor.removeContentChangeListener(contentListener);
    }

    public void setEditedItem(Editor editor, Object item) throws StorageException {
        Object content = loadContent(item);
        loading = true;
        try {
            editor.setContent(item, content);
        } finally {
            loading = false;
        }
    }

    public void clearEditedItem(Editor editor) {
        loading = true;
        try {
            editor.clearContent();
        } finally {
            loading = false;
        }
    }

    public boolean isItemModified(Object item) {
        return modifiedItems.contains(item);
    }

    public void saveChanges(Object item) throws StorageException {
        for (Editor editor : editors) {
            if (item.equals(editor.getEditedItem())) {
                storeContent(item, editor.getContent());
                modifiedItems.remove(item);
                fireModificationStateChanged();
                return;
            }
        }
    }

    public void addModificationStateListener(ChangeListener listener) {
        modificationListeners.add(listener);
    }

    public void removeModificationStateListener(ChangeListener listener) {
        modificationListeners.remove(listener);
    }

    public void addEditContextListener(EditContextListener listener) {
        contextListeners.add(listener);
    }

    private void fireModificationStateChanged() {
        for (ChangeListener listener : new ArrayList<ChangeListener>(modificationListeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
