/*
 * Dispatches named lifecycle events to registered observers by reflection. Observers are kept in a
 * copy-on-write list. The first event that reaches an observer scans its class for methods
 * carrying @LifecycleEvent and caches them for that observer, and later events reuse that list.
 * makeState then invokes each cached method whose annotation value equals the event name.
 */
package com.taobao.cun.bundle.framework.lifecycle;

import com.taobao.cun.bundle.annotations.LifecycleDef;
import com.taobao.cun.bundle.annotations.LifecycleEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleCenter {
    private List<LifecycleObserver> lifecycleObservers;
    /**
     * Keyed by observer instance. An entry is built lazily in makeState and dropped on unregister.
     */
    private Map<LifecycleObserver, List<Method>> cache;

    public LifecycleCenter() {
        lifecycleObservers = new CopyOnWriteArrayList<>();
        cache = new ConcurrentHashMap<>();
    }

    public void unregisterLifecycle(LifecycleObserver observer) {
        if (observer == null) {
            return;
        }
        lifecycleObservers.remove(observer);
        cache.remove(observer);
    }

    public void registerLifecycle(LifecycleObserver observer) {
        if (observer == null) {
            return;
        }

        lifecycleObservers.add(observer);
    }

    public void makeState(@LifecycleDef String event){
        // Iterates a snapshot, so observers added or removed during dispatch don't affect this
        // pass.
        for(LifecycleObserver observer:lifecycleObservers){
            List<Method> lifecycleMethods = cache.get(observer);
            if(lifecycleMethods == null){
                lifecycleMethods = new ArrayList<>();
                Class clazz = observer.getClass();
                // getDeclaredMethods sees only methods declared on the observer's own class, not
                // inherited ones.
                for(Method method:clazz.getDeclaredMethods()){
                    if(method.getDeclaredAnnotation(LifecycleEvent.class)!=null)
                        lifecycleMethods.add(method);
                }
                cache.put(observer,lifecycleMethods);
            }
            for(Method method:lifecycleMethods){
                if(check(method,event)){
                    try {
                        // Invoked with no arguments, so annotated methods must take none. Access
                        // failures and exceptions thrown by the method are printed, and the loop
                        // continues.
                        method.invoke(observer);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean check(Method method,String state){
        LifecycleEvent event = method.getDeclaredAnnotation(LifecycleEvent.class);
        return event.value().equals(state);
    }
}
