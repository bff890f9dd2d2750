// Stand-in for the outside torn.util library: something that releases what it holds.
package torn.util;

public interface Disposable {
    void dispose();
}
