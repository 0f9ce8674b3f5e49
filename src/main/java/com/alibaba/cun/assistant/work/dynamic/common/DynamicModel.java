/*
 * Loads dynamic-page components either from the remote container endpoint or from a per-user local
 * cache, and saves component lists back to that cache. Network JSON is parsed on a background
 * thread through ComponentEngine, and each outcome is posted to the main looper for the
 * DynamicDataCallback. Cached lists are re-parsed per component type before delivery. Loading and
 * saving build the same cache key, the scene plus "_" plus the signed-in user id, so a list saved
 * for one user is read back only for that user.
 */
package com.alibaba.cun.assistant.work.dynamic.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.bundle.preview.DynamicPreviewManager;
import com.taobao.cun.cunnetwork.excute.MtopRequestExecute;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.IComponentDataParser;
import com.taobao.cun.util.CunLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicModel {

    //获取动态组件的数据
    public static void loadDynamicData(final String scene, final DynamicDataCallback callback) {
        if (callback == null) {
            return;
        }
        getDynamicRequest(scene).execute(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject mtopData) {
                // Building components is moved off the network callback thread; every parsing
                // outcome below is posted to the main looper so the callback runs on the UI
                // thread.
                ThreadPool.runonBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        try {
                            // The expected response shape is data.page.sections, a JSON array of
                            // sections; any JSONException from these reads ends in the catch
                            // below.
                            if (mtopData.getJSONObject("data") != null
                                && mtopData.getJSONObject("data").getJSONObject("page") != null) {
                                JSONObject page = mtopData.getJSONObject("data").getJSONObject("page");
                                //mtop接口返回的sections就是组件
                                if (page.has("sections")) {
                                    // Each section becomes a component; only the first element of
                                    // the returned pair, cast to a list, is handed to the
                                    // callback.
                                    final Pair pair = ComponentEngine.buildComponents(
                                        page.getJSONArray("sections"), scene);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(scene, (List) pair.first);
                                        }
                                    });
                                } else {
                                    // A page with no sections key is reported as a failure, not as
                                    // an empty list.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure("获取到的数据为空");
                                        }
                                    });
                                }
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure("数据为空");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parsing errors are logged under the dynamic tag and reach the caller
                            // only as the generic "未知错误" message.
                            CunLog.e("dynamic", "loadDynamicData", e.getMessage(), e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure("未知错误");
                                }
                            });
                        }
                    }
                });

            }

            @Override
            public void onFailure(ResponseMessage message) {
                // Network failures skip the background hop and the main-looper post, so this calls
                // back directly on whichever thread the request library uses for onFailure.
                callback.onFailure("网络不给力");
            }
        });
    }

    //从缓存读取动态组件
    public static void loadDynamicDataFromCache(final String scene, final DynamicDataCallback callback) {
        // The cache read and the re-parse run on a background thread; a null callback still lets
        // this work run, but nothing is reported.
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Key example: scene "home" with user id 42 reads "home_42"; with no profile the
                // bare scene is the key, matching saveDynamicDataCache.
                String savedScene = scene;
                AccountCAService service = BundlePlatform.getService(AccountCAService.class);
                AccountProfile profile = service.getUserProfile();
                if (profile != null) {
                    savedScene = savedScene + "_" + profile.userId;
                }
                final List<ComponentDataWrapper> result = SpCacheUtil.getInstance().getArrayObject(savedScene, ComponentDataWrapper.class);
                // fastjson reads each wrapper's data back as a JSONObject; the parser registered for
                // the wrapper's type, which built that data, turns it back into its type.
                for (int i = 0; result != null && i < result.size(); i++) {
                    ComponentDataWrapper wrapper = result.get(i);
                    IComponentDataParser parser = ComponentEngine.getParser(wrapper.getType());
                    // A missing parser or a null parse result leaves the wrapper's raw cached data
                    // in place; the parser receives the plain scene, not the user-suffixed key.
                    ComponentDataWrapper parsed = parser == null ? null : parser.parse(JSON.toJSONString(wrapper.getData()), scene);
                    if (parsed != null) {
                        wrapper.setData(parsed.getData());
                    }
                }
                if (callback != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a null list from the cache is a failure; an empty list is
                            // delivered as a success with no components.
                            if (result != null) {
                                callback.onSuccess(scene, result);
                            } else {
                                callback.onFailure("数据为空");
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * The write is deferred by posting it to the main looper 1000 ms later, so it runs on the UI
     * thread; the list is held by reference, so any changes made to it in that second are what
     * gets stored.
     */
    public static void saveDynamicDataCache(final String scene, final ArrayList<ComponentDataWrapper> data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String saveScene = scene;
                // The user id is read when the delayed task runs, not when this method is called.
                AccountCAService service = BundlePlatform.getService(AccountCAService.class);
                AccountProfile profile = service.getUserProfile();
                if (profile != null) {
                    saveScene = saveScene + "_" + profile.userId;
                }
                SpCacheUtil.getInstance().saveObject(saveScene, data);
            }
        }, 1000);

    }

    /**
     * Receives the results of both load methods; calls from the parsing path of loadDynamicData
     * and from the cache load arrive on the main thread.
     */
    public static interface DynamicDataCallback {

        public void onSuccess(String scene, List<ComponentDataWrapper> data);

        public void onFailure(String msg);

    }

    /**
     * Creates a new API proxy on every call and uses the draft-data endpoint while
     * DynamicPreviewManager reports preview mode, otherwise the container data endpoint.
     */
    public static MtopRequestExecute<JSONObject> getDynamicRequest(String scene) {
        if (DynamicPreviewManager.getInstance().isDynamicPreview()) {
            return BundlePlatform.getService(ApiService.class).createRequestApi(DynamicApi.class).getDynamicPreviewData(scene);
        } else {
            return BundlePlatform.getService(ApiService.class).createRequestApi(DynamicApi.class).getDynamicData(scene);
        }
    }

}
