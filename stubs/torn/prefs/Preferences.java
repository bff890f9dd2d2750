// Stand-in for the outside torn.prefs library: a preferences node kept in java.util.prefs (user root).
package torn.prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Preferences {

    private static final Map<String, Preferences> nodes = new HashMap<String, Preferences>();

    private final java.util.prefs.Preferences store;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    private Preferences(java.util.prefs.Preferences store) {
        this.store = store;
    }

    public static Preferences getGlobalInstance() {
        return getNode("/");
    }

    public Preferences node(String path) {
        return getNode(path.startsWith("/") ? path : store.absolutePath() + "/" + path);
    }

    private static synchronized Preferences getNode(String path) {
        Preferences node = nodes.get(path);
        if (node == null) {
            node = new Preferences(java.util.prefs.Preferences.userRoot().node(path));
            nodes.put(path, node);
        }
        return node;
    }

    public String get(String key, String defaultValue) {
        return store.get(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public void put(String key, String value) {
        store.put(key, value);
        fireChanged();
    }

    public void putInt(String key, int value) {
        store.putInt(key, value);
        fireChanged();
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
