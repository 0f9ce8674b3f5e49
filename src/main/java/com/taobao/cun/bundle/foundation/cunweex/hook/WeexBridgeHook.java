/*
 * Wraps the Weex SDK's user-track adapter so that each commit is also sent to the app's
 * TraceService. hook reads WXSDKManager's private mIWXUserTrackAdapter by reflection and stores a
 * CunWxUserTrackAdapter around it. Each commit then traces the params as JSON before forwarding
 * all of its arguments unchanged to the original adapter.
 */
package com.taobao.cun.bundle.foundation.cunweex.hook;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;

public enum WeexBridgeHook {
    INSTANCE;

    /**
     * Calling hook again wraps the existing wrapper, so each commit would then be traced once per
     * call. On failure the error is logged and the SDK keeps its current adapter.
     */
    public void hook() {
        try {
            Field mIWXUserTrackAdapterfield = WXSDKManager.class.getDeclaredField("mIWXUserTrackAdapter");
            mIWXUserTrackAdapterfield.setAccessible(true);
            IWXUserTrackAdapter mIWXUserTrackAdapter = (IWXUserTrackAdapter)mIWXUserTrackAdapterfield.get(WXSDKManager.getInstance());
            mIWXUserTrackAdapterfield.set(WXSDKManager.getInstance(), new CunWxUserTrackAdapter(mIWXUserTrackAdapter));
        } catch (Exception e) {
            Log.e("Weex","hook WXSDKManager failed, weex lib upgraded?", e);
        }
    }

    static class CunWxUserTrackAdapter implements IWXUserTrackAdapter {

        private final IWXUserTrackAdapter delegate;

        public CunWxUserTrackAdapter(IWXUserTrackAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void commit(Context context, String arg, String event, WXPerformance perf, Map<String, Serializable> params) {
            traceMethod(params);
            // The original adapter may be null if the SDK had none set; in that case the commit is
            // only traced.
            if (delegate != null) {
                delegate.commit(context, arg, event, perf, params);
            }
        }

        /**
         * Null params are not traced. Tracing errors, including a missing TraceService, are
         * swallowed so they never stop the commit from being forwarded.
         */
        private void traceMethod(Map<String, Serializable> params) {
            if (params == null) {
                return;
            }
            try {
                Object json = JSONObject.toJSON(params);
                if (json != null) {
                    TraceService traceService = BundlePlatform.getService(TraceService.class);
                    traceService.traceWxApi(json.toString());
                }
            } catch (Throwable e) {
                //ignore
            }
        }
    }
}
