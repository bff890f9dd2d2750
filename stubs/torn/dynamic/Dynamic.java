// Stand-in for the outside torn.dynamic library: factories and reflective matching of arguments.
package torn.dynamic;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Dynamic {

    public static Factory factory(final Invocation invocation, final Object[] args) {
        return new Factory() {
            public Object create() {
                return invocation.invoke(args);
            }
        };
    }

    public static Factory factory(final String className, final Object[] args) {
        return new Factory() {
            public Object create() {
                try {
                    for (Constructor<?> constructor : Class.forName(className).getConstructors()) {
                        if (accepts(constructor.getParameterTypes(), args)) {
                            return constructor.newInstance(args);
                        }
                    }
                    throw new IllegalArgumentException("No constructor of " + className + " takes the arguments");
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /** Runs the public method of that name that takes the arguments (by count and assignability, unboxing allowed). */
    static Object invoke(Class<?> type, Object target, String name, Object[] args) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("No method " + name + " of " + type.getName() + " takes the arguments");
    }

    private static boolean accepts(Class<?>[] parameters, Object[] args) {
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> parameter = MethodType.methodType(parameters[i]).wrap().returnType();
            if (args[i] == null ? parameters[i].isPrimitive() : !parameter.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
