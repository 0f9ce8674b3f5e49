/*
 * Keeps a static registry filled by join, mapping interfaces and classes to implementing classes,
 * and creates instances on lookup. A class marked @Implementation with injectType STATIC is made
 * once and reused; any other class is made fresh on each call. inject creates no instances: it
 * sets each matching field to a new Lazy built from the field's type argument.
 */
package com.taobao.tao.purchase.inject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Binds implementations to the interfaces they implement (join) and fills the @ExternalInject
 * Lazy fields of an object with lookups of their type argument (inject). A later join of the same
 * interface replaces the earlier binding.
 */
public class InjectEngine {

    /**
     * Insertion-ordered; the key is an interface or implementation class, and the value is the
     * class to instantiate for it.
     */
    private static final Map<Class, Class> sBindings = new LinkedHashMap<>();
    /**
     * Shared instances of STATIC implementations, keyed by implementation class.
     */
    private static final Map<Class, Object> sStatics = new HashMap<>();

    public static synchronized void join(String scene, Class... implementations) {
        for (Class impl : implementations) {
            // Walks the class and its superclasses, binding each interface they declare directly;
            // superinterfaces of those interfaces are not bound. For example, if B extends A and A
            // implements X, join(s, B) binds X and B to B.
            for (Class c = impl; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Class itf : c.getInterfaces()) {
                    sBindings.put(itf, impl);
                }
            }
            // The class is bound to itself, so it can also be looked up by its own type.
            sBindings.put(impl, impl);
            // Dropping a cached shared instance makes the next lookup after a rejoin build a new
            // one.
            sStatics.remove(impl);
        }
    }

    public static void inject(Object target) {
        // Fields of superclasses are filled too, up to but not including Object.
        for (Class c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Only fields annotated @ExternalInject whose declared type is exactly Lazy are
                // filled; other fields keep their values.
                if (field.getAnnotation(ExternalInject.class) == null || field.getType() != Lazy.class) {
                    continue;
                }
                Type type = field.getGenericType();
                if (!(type instanceof ParameterizedType)) {
                    continue;
                }
                // The first type argument picks the class; a generic argument such as List<String>
                // is reduced to its raw type List.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                try {
                    field.setAccessible(true);
                    // An access failure leaves the field as it was.
                    field.set(target, new Lazy((Class) arg));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    public static synchronized Object getInjectObjectByClass(Class clazz) {
        Class impl = sBindings.get(clazz);
        if (impl == null) {
            return null;
        }
        Implementation mark = (Implementation) impl.getAnnotation(Implementation.class);
        // A class with no mark, or one marked NEW, gets a new instance on every call.
        boolean shared = mark != null && mark.injectType() == InjectType.STATIC;
        if (shared && sStatics.containsKey(impl)) {
            return sStatics.get(impl);
        }
        try {
            // newInstance needs a no-argument constructor it can reach; any failure, including an
            // exception the constructor throws, gives null.
            Object instance = impl.newInstance();
            if (shared) {
                sStatics.put(impl, instance);
            }
            return instance;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * name is a fully qualified class name; an unknown name gives null, as does a class with no
     * binding.
     */
    public static synchronized Object getInjectObjectByName(String name) {
        try {
            return getInjectObjectByClass(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
