// Stand-in for the outside torn.util library: disposes what was added, last first.
package torn.util;

import java.util.ArrayList;
import java.util.List;

public class Disposables implements Disposable {

    private final List<Disposable> items = new ArrayList<Disposable>();

    public void add(Disposable item) {
        items.add(item);
    }

    public void disposeAll() {
        for (int i = items.size() - 1; i >= 0; i--) {
            items.get(i).dispose();
        }
        items.clear();
    }

    public void dispose() {
        disposeAll();
    }
}
