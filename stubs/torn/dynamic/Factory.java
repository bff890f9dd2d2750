// Stand-in for the outside torn.dynamic library: makes an object on request.
package torn.dynamic;

public interface Factory {
    Object create();
}
