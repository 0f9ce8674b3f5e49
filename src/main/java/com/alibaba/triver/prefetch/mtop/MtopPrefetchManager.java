/*
 * Sends a one-shot shop fetch request built from a map-shaped prefetch option and reports the
 * result to a listener. doPrefetch reads the "paramData" sub-map from the option key, wraps it in
 * a ShopMtopRequestParam and sends it asynchronously through ShopMtopRequestClient. When the
 * response holds data.parallelRenderUrl, the raw response is stored in MtopRequestCache under the
 * request api and in the persistent ShopFetchCache under the option's "url", and the render URL
 * then goes to the listener. The singleton keeps no state of its own.
 */
package com.alibaba.triver.prefetch.mtop;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.alibaba.triver.prefetch.http.HttpPrefetchManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopPrefetchManager implements IPrefetchManager {

    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * constructed instance.
     */
    private static volatile MtopPrefetchManager mInstance;

    private MtopPrefetchManager() {
    }

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each building one.
     */
    public static MtopPrefetchManager getInstance() {
        if (mInstance == null) {
            synchronized (MtopPrefetchManager.class) {
                if (mInstance == null) {
                    mInstance = new MtopPrefetchManager();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void getPrefetchData(IPrefetchOption option, HttpPrefetchManager.PrefetchListener listener) {
        //TODO 暂不支持取回数据
    }

    @Override
    public void doPrefetch(IPrefetchOption option, final HttpPrefetchManager.PrefetchListener listener) {

        Object prefetchKey = option.getPrefetchKey();
        // A null key also fails here, because instanceof is false for null.
        if (!(prefetchKey instanceof Map)) {
            if (listener != null) {
                listener.onGetDataFail();
            }
            return;
        }
        final Map<String, Object> optionKey;
        final Map<String, String> paramData;
        // The generic casts are unchecked, so only a "paramData" value that is not a Map throws
        // here; a missing "paramData" passes on as null.
        try {
            optionKey = (Map<String, Object>) prefetchKey;
            paramData = (Map<String, String>) optionKey.get("paramData");
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            if (listener != null) {
                listener.onGetDataFail();
            }
            return;
        }
        final ShopMtopRequestParam param = new ShopMtopRequestParam(paramData);

        // This callback runs when the async client finishes, and it captures param, optionKey and
        // listener from doPrefetch.
        final ShopMtopRequestClient client = new ShopMtopRequestClient(param, new CommonListener<String, String>() {
            @Override
            public void onSuccess(String successData) {
                try {
                    // An empty body returns here without calling either listener method.
                    if (TextUtils.isEmpty(successData)) {
                        return;
                    }
                    // org.json throws JSONException when "data" or "parallelRenderUrl" is missing
                    // or has the wrong type, and the catch below turns that into onGetDataFail.
                    JSONObject json = new JSONObject(successData);
                    JSONObject dataJson = json.getJSONObject("data");
                    if (dataJson == null) {
                        RVLogger.e("WeexViewCache", "data in json is null");
                        if (listener != null) {
                            listener.onGetDataFail();
                        }
                        return;
                    }
                    String url = dataJson.getString("parallelRenderUrl");
                    if (url == null) {
                        RVLogger.e("WeexViewCache", "parallelRenderUrl in json is null");
                        if (listener != null) {
                            listener.onGetDataFail();
                        }
                        return;
                    }
                    // Both caches receive the whole response string, not just the URL.
                    // MtopRequestCache keys it by the fixed api name, and ShopFetchCache keys it
                    // by a hash of query parameters taken from the option's "url".
                    MtopRequestCache.cacheRequest(param.api, param, successData);
                    ShopFetchCache.getInstance().saveMtopData((String) optionKey.get("url"), successData);
                    if (listener != null) {
                        // On success the listener receives the render URL, not the response body.
                        listener.onGetDataSuccess(url);
                    }

                } catch (JSONException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e("WeexViewCache", "parse json error : " + e.getMessage());
                    if (listener != null) {
                        listener. onGetDataFail();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, String resp) {
                // Catching Throwable keeps any exception from logging or from the listener from
                // reaching the request client.
                try {
                    RVLogger.e("WeexViewCache", "Mtop request fail : error code =  " + errorCode + "  errorMsg = " + errorMsg + " resp = " + resp);
                    if (listener != null) {
                        listener.onGetDataFail();
                    }

                } catch (Throwable throwable) {
                    RVLogger.w(Log.getStackTraceString(throwable));
                }
            }
        });
        // Returns at once, and results arrive only through the callback above.
        client.executeAysnc();
    }
}
