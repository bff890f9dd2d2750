// Stand-in for the outside torn.dynamic library: calls a public instance method by name.
package torn.dynamic;

public class MethodInvocation implements Invocation {

    private final Object target;
    private final String method;

    public MethodInvocation(Object target, String method) {
        this.target = target;
        this.method = method;
    }

    public Object invoke(Object... args) {
        return Dynamic.invoke(target.getClass(), target, method, args);
    }
}
