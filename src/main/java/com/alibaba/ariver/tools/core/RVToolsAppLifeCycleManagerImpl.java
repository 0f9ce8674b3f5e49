/*
 * Keeps a synchronized list of tools life-cycle callbacks and fans app hide and exit events out to
 * each of them in registration order.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RVToolsAppLifeCycleManager实现类
 */
public class RVToolsAppLifeCycleManagerImpl implements RVToolsAppLifeCycleManager {
    /**
     * Duplicates are allowed: a callback registered twice is called twice, and one unregister
     * removes only one copy.
     */
    private List<RVToolsAppLifeCycleCallback> mCallbacks = Collections
            .synchronizedList(new ArrayList<RVToolsAppLifeCycleCallback>());

    @Override
    public void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        // Null callbacks are ignored on register and on unregister.
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        if (callback != null) {
            mCallbacks.remove(callback);
        }
    }

    public void runListenersOnAppHide(App app) {
        for (RVToolsAppLifeCycleCallback callback : mCallbacks) {
            if (callback != null) {
                callback.onAppHide(app);
            }
        }
    }

    public void runListenersOnAppExit(App app) {
        for (RVToolsAppLifeCycleCallback callback : mCallbacks) {
            if (callback != null) {
                callback.onAppExit(app);
            }
        }
    }
}
