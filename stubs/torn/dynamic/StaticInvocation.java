// Stand-in for the outside torn.dynamic library: calls a static method by name.
package torn.dynamic;

public class StaticInvocation implements Invocation {

    private final Class<?> type;
    private final String method;

    public StaticInvocation(Class<?> type, String method) {
        this.type = type;
        this.method = method;
    }

    public Object invoke(Object... args) {
        return Dynamic.invoke(type, null, method, args);
    }
}
