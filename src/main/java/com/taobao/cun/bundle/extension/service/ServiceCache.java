/*
 * Wraps a ServiceManager: every lookup asks the manager first, and only when it returns null does
 * getService build, cache and return a reflective proxy for that interface, one per type.
 * Registration and callback calls pass straight through, each type wrapped in a one-element array.
 * A cached proxy stays in the map after a real implementation is registered, but because the
 * manager is asked first on every call, the registered implementation is returned from then on.
 */
package com.taobao.cun.bundle.extension.service;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.extension.service.annotation.DefBoolValue;
import com.taobao.cun.bundle.extension.service.annotation.DefIntValue;
import com.taobao.cun.bundle.extension.service.annotation.DefLongValue;
import com.taobao.cun.bundle.extension.service.annotation.DefStringValue;
import com.taobao.cun.bundle.framework.service.ServiceCallback;
import com.taobao.cun.bundle.framework.service.ServiceManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform's view of the service manager. getService never gives null: for an interface with
 * no registered implementation it gives a default proxy whose methods return what their
 * {@code @Def*Value} annotation says, or the type's plain default (0, false, null).
 */
public class ServiceCache {
    private static final String TAG = "ServiceCache";

    private final ServiceManager serviceManager;
    /**
     * Holds one proxy per interface; entries are never removed, so a type looked up once without
     * an implementation keeps its proxy here for the object's lifetime.
     */
    private final Map<Class<?>, Object> defaultServices = new ConcurrentHashMap<>();

    public ServiceCache(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @NonNull
    public <T> T getService(Class<T> type) {
        T service = serviceManager.getService(type);
        if (service != null) {
            return service;
        }
        Object proxy = defaultServices.get(type);
        if (proxy == null) {
            BundleRuntime.log(TAG, "no implementation of " + type.getName() + ", a default one answers");
            // The interface's own class loader is used so the interface is visible to the proxy
            // class; each proxy gets a handler bound to its type, which toString reports.
            proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new DefaultHandler(type));
            defaultServices.put(type, proxy);
        }
        return type.cast(proxy);
    }

    public <T> void registerGlobalService(Class<T> type, T instance) {
        serviceManager.registerGlobalService(new Class<?>[]{type}, instance);
    }

    public <T> void unregisterGlobalService(Class<T> type) {
        serviceManager.unregisterGlobalService(new Class<?>[]{type});
    }

    public void registerCallback(ServiceCallback callback) {
        serviceManager.registerCallback(callback);
    }

    public void unregisterCallback(ServiceCallback callback) {
        serviceManager.unregisterCallback(callback);
    }

    private static class DefaultHandler implements InvocationHandler {
        private final Class<?> type;

        DefaultHandler(Class<?> type) {
            this.type = type;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object's own methods reach the handler too. equals and hashCode use identity so the
            // proxy behaves as a map key, and any other one, such as toString, gives "Default "
            // plus the type name.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "Default " + type.getName();
                }
            }
            // Checked in this order, so a method carrying several annotations answers from the
            // first found: string, then int, long, boolean. The boxed value must fit the method's
            // return type, or the proxy's unboxing of the result fails.
            if (method.isAnnotationPresent(DefStringValue.class)) {
                return method.getAnnotation(DefStringValue.class).value();
            }
            if (method.isAnnotationPresent(DefIntValue.class)) {
                return method.getAnnotation(DefIntValue.class).value();
            }
            if (method.isAnnotationPresent(DefLongValue.class)) {
                return method.getAnnotation(DefLongValue.class).value();
            }
            if (method.isAnnotationPresent(DefBoolValue.class)) {
                return method.getAnnotation(DefBoolValue.class).value();
            }
            return plainDefault(method.getReturnType());
        }

        /**
         * A primitive return needs a boxed value of exactly that type, because the proxy unboxes
         * the result: null would throw NullPointerException, and an Integer for a long method
         * would throw ClassCastException. Object types and void get null.
         */
        private static Object plainDefault(Class<?> returnType) {
            if (!returnType.isPrimitive() || returnType == void.class) {
                return null;
            }
            if (returnType == boolean.class) {
                return false;
            }
            if (returnType == char.class) {
                return '\0';
            }
            if (returnType == float.class) {
                return 0f;
            }
            if (returnType == double.class) {
                return 0d;
            }
            if (returnType == long.class) {
                return 0L;
            }
            if (returnType == byte.class) {
                return (byte) 0;
            }
            if (returnType == short.class) {
                return (short) 0;
            }
            // The only primitive type left at this point is int.
            return 0;
        }
    }
}
