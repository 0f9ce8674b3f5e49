/*
 * Keeps one implementation per interface class and tells every registered callback about each
 * change. Registering stores an impl under each listed interface it actually implements and
 * replaces any older one. A replaced or removed impl triggers onServiceUnregister before the new
 * one triggers onServiceRegister. A callback added later gets an immediate replay of all current
 * entries, so it sees the same services as earlier callbacks. Callbacks run synchronously on the
 * thread that registers or unregisters.
 */
package com.taobao.cun.bundle.framework.service;

import com.taobao.cun.bundle.extension.BundleRuntime;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {

    public static final String EXCEPTION_POINT = "ServiceManager_Exception";

    public static final String TAG = "ServiceManager";

    //全局服务列表
    private final Map<Class<?>, Object> globalServices = new ConcurrentHashMap<>();

    /**
     * Set semantics keep a callback from being added twice; equality follows the callback's own
     * equals.
     */
    private final Set<ServiceCallback> callbacks = Collections.synchronizedSet(new HashSet<ServiceCallback>());


    //全局查找服务
    public <T> T getService(final Class<T> iface) {
        if (iface == null) {
            return null;
        }
        Object obj = globalServices.get(iface);
        // The unchecked cast matches the stored object because registerGlobalService only stores
        // an impl under an interface it is an instance of.
        return obj == null ? null : (T) obj;
    }

    public <T> void registerGlobalService( Class<?>[] ifaces, T impl) {
        if (ifaces == null || ifaces.length == 0 || impl == null) {
            return;
        }
        for (Class<?> iface : ifaces) {
            // Interfaces the impl does not implement are skipped silently; for example, passing
            // {A, B} with an impl of only A stores it under A alone.
            if(iface.isInstance(impl)) {
                //覆盖式注册
                Object old = globalServices.put(iface, impl);
                // Registering the very same object again notifies nobody; a different object fires
                // unregister for the old one first, then register for the new one.
                if (old != impl) {  //新老替换  不一致
                    if (old != null) {
                        BundleRuntime.log(TAG, iface.getName() + "@" + old.hashCode() + " replaced by @" + impl.hashCode());
                        notifyUnregister(iface, old); //解除注册
                    }
                    notifyRegister(iface, impl); //有资格实施注册
                }
            }
        }
    }

    public <T> void unregisterGlobalService(final Class<?>[] ifaces) {
        if (ifaces == null || ifaces.length == 0) {
            return;
        }
        for (Class<?> iface : ifaces) {
            Object obj = globalServices.remove(iface);
            if (obj != null) {
                notifyUnregister(iface, obj);
            }
        }
    }

    //新注册的callback会立即收到所有已注册的Service
    public void registerCallback(ServiceCallback callback) {
        if (callback == null) {
            return;
        }
        // add returns false for a callback already present, so a repeated call does not replay the
        // services a second time.
        if (callbacks.add(callback)) {
            Iterator<Map.Entry<Class<?>, Object>> iterator = globalServices.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Class<?>, Object> entry = iterator.next();
                callback.onServiceRegister(entry.getKey(), entry.getValue());
            }
        }
    }

    public void unregisterCallback(final ServiceCallback callback) {
        if (callback == null) {
            return;
        }

        callbacks.remove(callback);
    }


    //当新的服务注册时
    private void notifyRegister(final Class<?> iface, final Object impl) {
        if (iface == null || impl == null) {
            return;
        }

        BundleRuntime.log(TAG, "register " + iface.getName() + " by " + impl.getClass().getName());
        for (final ServiceCallback callback : callbacks) {
            callback.onServiceRegister(iface, impl);
        }
    }

    private void notifyUnregister(final Class<?> iface, final Object impl) {
        if (iface == null || impl == null) {
            return;
        }

        BundleRuntime.log(TAG, "unregister " + iface.getName() + " by " + impl.getClass().getName());
        for (final ServiceCallback callback : callbacks) {
            callback.onServiceUnregister(iface, impl);
        }
    }

    int getGlobalServicesCount() {
        return globalServices.size();
    }

}
