/*
 * Reflection helpers: load a class by name and call a static method by name, including private
 * ones.
 */
package com.kwad.sdk.utils;

import java.lang.reflect.Method;

public final class ReflectUtils2 {
    public static Class<?> findClass(String name) throws ClassNotFoundException {
        // Class.forName also initialises the class; an unknown name throws ClassNotFoundException.
        return Class.forName(name);
    }

    public static Object invokeStaticMethod(Class<?> type, String name, Object... args) throws Exception {
        for (Method method : type.getDeclaredMethods()) {
            // Matches by name and argument count only, not by parameter types. Among overloads
            // with the same count, the first one getDeclaredMethods lists wins, and that order is
            // not fixed. Inherited methods are not searched.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                // A matching instance method fails here because the receiver is null, and
                // exceptions thrown by the target arrive wrapped in InvocationTargetException.
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
