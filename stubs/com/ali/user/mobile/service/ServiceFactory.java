// Stand-in for the sign-in SDK's service registry (see README, stand-ins): one instance per
// service class.
package com.ali.user.mobile.service;

import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    private ServiceFactory() {
    }

    public static synchronized <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            SERVICES.put(type, service);
        }
        return type.cast(service);
    }
}
