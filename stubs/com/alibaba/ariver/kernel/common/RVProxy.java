// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The container's proxy registry: one implementation per interface, made lazily on first get. */
public class RVProxy {

    public interface LazyGetter<T> {
        T get();
    }

    public interface Printer {
        void print(String msg);
    }

    public static class EmptyPrinter implements Printer {
        @Override
        public void print(String msg) {
        }
    }

    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> GETTERS = new ConcurrentHashMap<>();

    public static <T> void set(Class<T> clazz, T impl) {
        PROXIES.put(clazz, impl);
        if (impl instanceof RVLogger.Proxy) {
            RVLogger.setProxy((RVLogger.Proxy) impl);
        }
    }

    public static <T> void setLazy(Class<T> clazz, LazyGetter<T> getter) {
        PROXIES.remove(clazz);
        GETTERS.put(clazz, getter);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> clazz) {
        Object impl = PROXIES.get(clazz);
        if (impl == null && GETTERS.containsKey(clazz)) {
            impl = GETTERS.get(clazz).get();
            PROXIES.put(clazz, impl);
        }
        return (T) impl;
    }
}
