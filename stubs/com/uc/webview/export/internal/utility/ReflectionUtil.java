// Stand-in for the UC SDK's reflection helper: calls a public method by name, null when it fails.
package com.uc.webview.export.internal.utility;

public class ReflectionUtil {

    public static Object invokeNoThrow(Object target, String method) {
        return invokeNoThrow(target, method, new Class<?>[0], new Object[0]);
    }

    public static Object invokeNoThrow(Object target, String method, Class<?>[] types, Object[] args) {
        try {
            return target.getClass().getMethod(method, types).invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
