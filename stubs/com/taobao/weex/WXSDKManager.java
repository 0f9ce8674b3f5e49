/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final WXRenderManager mRenderManager = new WXRenderManager();
    private IWXHttpAdapter mIWXHttpAdapter;
    private IWXUserTrackAdapter mIWXUserTrackAdapter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return mIWXHttpAdapter;
    }

    public void setIWXHttpAdapter(IWXHttpAdapter adapter) {
        mIWXHttpAdapter = adapter;
    }

    public IWXUserTrackAdapter getIWXUserTrackAdapter() {
        return mIWXUserTrackAdapter;
    }

    public WXRenderManager getWXRenderManager() {
        return mRenderManager;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        WXSDKInstance instance = mRenderManager.getInstance(instanceId);
        if (instance != null) {
            instance.fireGlobalEventCallback(type, params);
        }
    }

    /** A component's event; the DOM changes have no DOM to go to here. */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        fireEvent(instanceId, ref, type, params);
    }

    /** The live page instances, by id. */
    public static class WXRenderManager {
        private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();

        public List<WXSDKInstance> getAllInstances() {
            return new ArrayList<>(mInstances.values());
        }

        /** Components are not laid out by this renderer, so none is found. */
        public com.taobao.weex.ui.component.WXComponent getWXComponent(String instanceId, String ref) {
            return null;
        }

        public WXSDKInstance getInstance(String instanceId) {
            return instanceId == null ? null : mInstances.get(instanceId);
        }

        void add(WXSDKInstance instance) {
            mInstances.put(instance.getInstanceId(), instance);
        }

        void remove(WXSDKInstance instance) {
            mInstances.remove(instance.getInstanceId());
        }
    }
}
