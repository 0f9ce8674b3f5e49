/*
 * Keeps an ordered list of bundle lifecycle callbacks. Null callbacks are ignored, and registering
 * the same callback twice stores it twice.
 */
package com.taobao.cun.bundle.framework.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleCallbackManager {

    public List<BundleLifeCycleCallback> callbacks = new ArrayList<>();

    public void registerCallback(BundleLifeCycleCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void unRegisterCallback(BundleLifeCycleCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change the
     * registrations.
     */
    public List<BundleLifeCycleCallback> getCallbacks() {
        return callbacks;
    }

}
