package com.taobao.tao.purchase.inject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the host's implementations (providers) to the protocols the kits ask for: a page joins its
 * provider classes under its name, and each {@link ExternalInject} {@code Lazy<T>} field of an
 * injected object looks up, on first use, the joined class that implements T (one instance each).
 */
public class InjectEngine {

    private static final Map<String, Class[]> groups = new HashMap<>();
    private static final List<Class> joined = new ArrayList<>();
    private static final Map<Class, Object> instances = new HashMap<>();

    public static synchronized void join(String name, Class... providers) {
        groups.put(name, providers);
        for (Class provider : providers) {
            // a later page's provider of the same protocol comes first
            joined.remove(provider);
            joined.add(0, provider);
        }
    }

    /** Sets each {@link ExternalInject} {@code Lazy<T>} field of the object to a lookup of T. */
    public static void inject(Object target) {
        for (Class type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ExternalInject.class) || field.getType() != Lazy.class) {
                    continue;
                }
                Type generic = field.getGenericType();
                if (!(generic instanceof ParameterizedType)) {
                    continue;
                }
                Type protocol = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (protocol instanceof ParameterizedType) {
                    protocol = ((ParameterizedType) protocol).getRawType();
                }
                try {
                    field.setAccessible(true);
                    field.set(target, new Lazy((Class) protocol));
                } catch (IllegalAccessException e) {
                    // a field that can't be set stays as it was
                }
            }
        }
    }

    /** The instance of the joined provider of the given protocol, or null with none joined. */
    public static synchronized Object getInjectObjectByClass(Class protocol) {
        if (protocol == null) {
            return null;
        }
        for (Class provider : joined) {
            if (protocol.isAssignableFrom(provider)) {
                return instanceOf(provider);
            }
        }
        return null;
    }

    /** The instance of the joined provider with the given class name, or null. */
    public static synchronized Object getInjectObjectByName(String name) {
        for (Class provider : joined) {
            if (provider.getName().equals(name) || provider.getSimpleName().equals(name)) {
                return instanceOf(provider);
            }
        }
        return null;
    }

    private static Object instanceOf(Class provider) {
        Object instance = instances.get(provider);
        if (instance == null) {
            try {
                java.lang.reflect.Constructor constructor = provider.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
                instances.put(provider, instance);
            } catch (Exception e) {
                return null;
            }
        }
        return instance;
    }
}
