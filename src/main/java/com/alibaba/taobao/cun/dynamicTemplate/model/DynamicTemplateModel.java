/*
 * Fetches a scene's page data from the network or from a local cache, turns its sections array
 * into components with ComponentEngine, and reports the result through a DynamicTemplateCallback.
 * A network load that has sections saves the raw response under a key built from the scene and the
 * current user id. The cache load reads that same key on a background thread and posts each
 * callback to the main thread. getRequestExecute picks the preview or normal API method according
 * to DynamicPreviewManager.
 */
package com.alibaba.taobao.cun.dynamicTemplate.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.alibaba.taobao.cun.dynamicTemplate.DynamicTemplateApi;
import com.alibaba.taobao.cun.dynamicTemplate.model.javabean.DynamicExtData;
import com.alibaba.taobao.cun.dynamicTemplate.util.TemplateCacheUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.bundle.foundation.network.excute.RequestExecute;
import com.taobao.cun.bundle.preview.DynamicPreviewManager;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTemplateModel {

    /**
     * Callbacks run on whatever thread RequestExecute delivers on; unlike the cache path, nothing
     * here posts them to the main looper.
     */
    public static void loadDynamicData(final String scene, Map<String,Object> params, final DynamicTemplateCallback callback){
        RequestExecute<JSONObject> requestExecute = getRequestExecute(scene,params);
        requestExecute.execute(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // org.json's getJSONObject throws JSONException when the key is missing or not
                    // an object, so such a response is reported by the catch below with the retry
                    // message.
                    if (data.getJSONObject("data") != null) {
                        JSONObject dataObject = data.getJSONObject("data");
                        // extData is always a fresh DynamicExtData; nothing from the response is
                        // copied into it.
                        DynamicExtData extData = new DynamicExtData();
                        if (dataObject.has("sections")) {
                            Pair pair = ComponentEngine.buildComponents(dataObject.getJSONArray("sections"),
                                            scene);
                            // pair.first is taken as the component list, and pair.second is not
                            // read. The whole response, not only the sections, is then cached,
                            // which matches the cache reader, since it also navigates
                            // data.sections.
                            callback.onSuccess((List) pair.first, extData);
                            saveDynamicDataCache(scene, data.toString());
                        } else {
                            callback.onFailure("获取到的数据为空");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("服务异常，请重试");
                }
            }
            @Override
            public void onFailure(ResponseMessage responseMessage) {
                callback.onFailure(responseMessage.getRetMsg());
            }
        });
    }

    /**
     * Reading and parsing happen on a background thread. The main-looper Handler makes every
     * callback fire on the main thread.
     */
    public static void loadDynamicDataFromCache(final String scene, final DynamicTemplateCallback callback) {
            ThreadPool.runonBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    Handler handler = new Handler(Looper.getMainLooper());
                    try {
                        // Reads the string stored by saveDynamicDataCache under the same
                        // user-specific key. A blank or missing entry takes the else branch and
                        // reports the empty-cache failure.
                        String data = TemplateCacheUtil.getInstance().getObject(getSaveKey(scene), String.class);
                        if (StringUtil.isNotBlank(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            // With a null callback and non-blank data, the cache is still parsed
                            // but nothing is reported.
                            if (callback != null && jsonObject.getJSONObject("data") != null) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                final DynamicExtData extData = new DynamicExtData();
                                if (dataObject.has("sections")) {
                                    final Pair pair =
                                                    ComponentEngine.buildComponents(dataObject.getJSONArray("sections"), scene);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess((List) pair.first, extData);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure("获取到的数据为空");
                                        }
                                    });
                                }
                            }
                        } else {
                            if (callback != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure("缓存数据为空");
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        // Any exception ends here with the generic unknown-error failure,
                        // including a malformed cached string, a missing data key or a failure
                        // inside buildComponents. Logging happens only when a callback exists.
                        e.printStackTrace();
                        if(callback != null){
                            Logger.d("DynamicTemplateModel",e.getMessage());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure("未知错误");
                                }
                            });
                        }
                    }
                }
            });

    }

    /**
     * The write runs on the main thread after 1000 ms. A cache read started within that second
     * after a network load therefore still sees the previous entry, or none.
     */
    public static void saveDynamicDataCache(final String scene, final String data) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TemplateCacheUtil.getInstance().saveObject(getSaveKey(scene), data);
            }
        }, 1000);
    }

    /**
     * For example, scene "home" with user id "42" gives "home_42". When the user id is blank, the
     * key is just "home", so entries are kept per user.
     */
    public static String getSaveKey(String scene){
        CommonAccountService accountService = BundlePlatform.getService(CommonAccountService.class);
        if(StringUtil.isNotBlank(accountService.getUserId())){
            return scene + "_" + accountService.getUserId();
        }
        return scene;
    }

    public static RequestExecute<JSONObject> getRequestExecute(String scene, Map<String, Object> params) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        DynamicTemplateApi dynamicTemplateApi = apiService.createRequestApi(DynamicTemplateApi.class);
        RequestExecute<JSONObject> requestExecute;
        // The preview flag is checked each time a request is created, and the app id from
        // CunAppContext is sent as appKey in both branches.
        if (DynamicPreviewManager.getInstance().isDynamicPreview()) {
            requestExecute = dynamicTemplateApi.getPreviewDynamicData(scene, CunAppContext.getAppId(),
                            params);
        } else {
            requestExecute = dynamicTemplateApi.getDynamicData(scene, CunAppContext.getAppId(),
                            params);
        }
        return requestExecute;
    }

}
