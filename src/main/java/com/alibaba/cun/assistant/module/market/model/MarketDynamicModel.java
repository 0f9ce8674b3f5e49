/*
 * Loads a page layout for a scene, either from the network or from a locally cached copy of an
 * earlier response, and turns its sections into component wrappers. getDynamicData sends the scene
 * to a draft or published data endpoint, chosen by the preview manager. It parses the byte
 * response, stores the raw JSON under the scene key, and reports components plus optional page
 * colors to a MarketDynamicCallback. getDynamicDataFromCache reads that stored string back by the
 * same scene key and runs the same parsing, so it only yields data after a successful network load
 * for that scene has saved it. Failures reach the callback as user-facing messages.
 */
package com.alibaba.cun.assistant.module.market.model;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.alibaba.cun.assistant.module.market.util.MarketTraceUtil;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.preview.DynamicPreviewManager;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 支持从缓存获取数据
 */

public class MarketDynamicModel {

    /** 是否是预览模式 默认不是*/
    public static boolean isPreview = false;

    /**
     * 获取营销中心模板
     */
    public static void getDynamicData(String scene,
            final MarketDynamicCallback marketDynamicCallback) {
        // The scene is the only request parameter; the same value is also the cache key and is
        // passed to the component builder.
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        // Request type 0 and version 2.0; the endpoint is the draft variant while dynamic preview
        // is active, otherwise the published one. The last argument is null, so the success
        // handler expects raw bytes rather than a parsed object.
        apiService.sendRequest(0,
                DynamicPreviewManager.getInstance().isDynamicPreview() ? "mtop.cuntao.page.container.draftdata"
                        : "mtop.cuntao.page.container.data", "2.0", new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int actionType, @NonNull Object data, Object... source) {
                        super.onSuccess(actionType, data, source);
                        // Any non-byte payload skips parsing and falls through to the generic
                        // failure message below.
                        if (data instanceof byte[]) {
                            try {
                                // Decoded with the platform default charset; this exact string is
                                // what gets cached later.
                                String jsonString = new String((byte[]) data);
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // org.json getJSONObject throws JSONException when "data" or
                                // "page" is missing, and the catch below turns that into a failure
                                // callback plus a trace.
                                if (jsonObject.getJSONObject("data") != null
                                        && jsonObject.getJSONObject("data").getJSONObject("page")
                                              != null) {
                                    JSONObject jsonObj = jsonObject.getJSONObject("data")
                                                                 .getJSONObject("page");
                                    // Each color stays null unless the style object carries that
                                    // key, and the callback then receives null for the missing
                                    // one.
                                    String bodyBackgroundColor = null;
                                    String statusBarBackgroundColor = null;
                                    String tabTextColor = null;
                                    if (jsonObj.has("sectionContainerStyle")) {
                                        JSONObject styleObj = jsonObj
                                                                      .getJSONObject(
                                                                              "sectionContainerStyle");
                                        //根据具体的key值对应取值
                                        if (styleObj != null) {
                                            // 背景色
                                            if (styleObj.has("bodyBackgroundColor")) {
                                                bodyBackgroundColor = styleObj
                                                                              .getString(
                                                                                      "bodyBackgroundColor");
                                            }
                                            //tab色
                                            if (styleObj.has("tabTextColor")) {
                                                tabTextColor = styleObj
                                                                       .getString("tabTextColor");
                                            }
                                            //顶部状态栏颜色
                                            if (styleObj
                                                        .has("statusBarBackgroundColor")) {
                                                statusBarBackgroundColor = styleObj
                                                                                   .getString(
                                                                                           "statusBarBackgroundColor");
                                            }
                                        }

                                    }

                                    // Without a sections array nothing is cached and the caller
                                    // gets the empty-data failure.
                                    if (jsonObj.has("sections")) {
                                        // buildComponents returns a Pair whose first element is
                                        // taken as the component list; the second element is not
                                        // used here.
                                        Pair pair = ComponentEngine
                                                                                                   .buildComponents(
                                                                                                           jsonObj
                                                                                                                   .getJSONArray(
                                                                                                                           "sections"),
                                                                                                           scene);
                                        // 缓存json
                                        SpCacheUtil.getInstance()
                                                .saveObject(scene, jsonString);
                                        // The full response string, not just the page object, is
                                        // saved under the scene key before the callback runs, so
                                        // getDynamicDataFromCache can reparse it along the same
                                        // data/page path.
                                        marketDynamicCallback.onSuccess((List) pair.first,bodyBackgroundColor,statusBarBackgroundColor,tabTextColor);
                                    }else {
                                            marketDynamicCallback.onFailure("获取到的数据为空");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse errors report a generic message and are traced with the
                                // exception message in all three detail slots.
                                marketDynamicCallback.onFailure("未知错误，请稍后重试");
                                MarketTraceUtil.traceFail("Load", e.getMessage(),
                                        e.getMessage(), e.getMessage());
                            }
                        }else {
                            marketDynamicCallback.onFailure("未知错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(int actionType, ResponseMessage responseMessage) {
                        super.onFailure(actionType, responseMessage);
                        // The failure is traced only when a response message exists, but the
                        // callback is notified in both cases.
                        if(responseMessage!=null) {
                            MarketTraceUtil.traceFail("Load", responseMessage.genMessage(),
                                    responseMessage.getRetCode(),
                                    responseMessage.getRetMsg());
                        }
                        marketDynamicCallback.onFailure("网络不给力，请检查网络后重试");
                    }
                }, params, null);

    }

    /**
     * Runs synchronously on the calling thread and calls back before returning. Example: after
     * getDynamicData succeeded for scene "home", calling this with "home" rebuilds the same
     * components from the saved string with no request.
     */
    public static void getDynamicDataFromCache(String scene, MarketDynamicCallback marketDynamicCallback) {
        String jsonString = SpCacheUtil.getInstance().getObject(scene, String.class);
        // A blank or absent entry, such as for a scene never loaded successfully, ends here with
        // the empty-cache failure.
        if (StringUtil.isBlank(jsonString)) {
            marketDynamicCallback.onFailure("缓存为空");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.getJSONObject("data") != null
                    && jsonObject.getJSONObject("data").getJSONObject("page")
                    != null) {
                JSONObject jsonObj = jsonObject.getJSONObject("data")
                        .getJSONObject("page");

                String bodyBackgroundColor = null;
                String statusBarBackgroundColor = null;
                String tabTextColor = null;
                // optJSONObject returns null when the style key is absent, so styles stay optional
                // here just as on the network path.
                JSONObject styleObj = jsonObj
                        .optJSONObject(
                                "sectionContainerStyle");
                //根据具体的key值对应取值
                if (styleObj != null) {
                    // 背景色
                    if (styleObj.has("bodyBackgroundColor")) {
                        bodyBackgroundColor = styleObj
                                .getString(
                                        "bodyBackgroundColor");
                    }
                    //全局tab色
                    if (styleObj.has("tabTextColor")) {
                        tabTextColor = styleObj
                                .getString("tabTextColor");
                    }
                    //顶部状态栏颜色
                    if (styleObj
                            .has("statusBarBackgroundColor")) {
                        statusBarBackgroundColor = styleObj
                                .getString(
                                        "statusBarBackgroundColor");
                    }
                }
                // Unlike the network path, a missing sections array throws JSONException here and
                // reaches the catch, so the caller gets the generic error instead of the
                // empty-data message.
                Pair pair = ComponentEngine
                        .buildComponents(
                                jsonObj
                                        .getJSONArray(
                                                "sections"),
                                scene);
                marketDynamicCallback.onSuccess((List) pair.first,bodyBackgroundColor,statusBarBackgroundColor,tabTextColor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Errors while parsing the cached copy are reported to the callback but not traced.
            marketDynamicCallback.onFailure("未知错误，请稍后重试");
        }


    }

    /**
     * Receives results from both loaders; each color argument may be null when the page style
     * omits it.
     */
    public interface MarketDynamicCallback {
        /**
         * 成功
         *
         * @param components 组件层
         * @param bodyBackgroundColor 背景色
         * @param statusBarBackgroundColor 顶部状态栏颜色
         * @param tabTextColor 全局tab色
         */
        void onSuccess(List<ComponentDataWrapper> components, String  bodyBackgroundColor, String statusBarBackgroundColor,String tabTextColor);

        /**
         * 失败
         *
         * @param msg 错误文案
         */
        void onFailure(String msg);

    }
}
