// Stand-in for the outside torn.dynamic library: a call made later with the given arguments.
package torn.dynamic;

public interface Invocation {
    Object invoke(Object... args);
}
