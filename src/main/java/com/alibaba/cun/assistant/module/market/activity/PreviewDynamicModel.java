/*
 * Loads a preview page's component data, either from the network or from a shared-preference
 * cache, and hands the built wrappers plus optional body and status-bar colors to a
 * MarketDynamicCallback. getPreViewData sends an mtop request carrying the scene and parses the
 * returned bytes as JSON. It builds components from data.page.sections through ComponentEngine,
 * caches the raw JSON under the scene key and then reports success. getDynamicDataFromCache runs
 * the same parsing on the cached string, and both paths report a user-facing message through
 * onFailure when the request or parsing fails.
 */
package com.alibaba.cun.assistant.module.market.activity;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewDynamicModel   {


    public static  void getPreViewData(String scene, final MarketDynamicCallback callback){
        HashMap<String,Object> argsMap =new HashMap<>();
        argsMap.put("scene", scene);
        // The result arrives later in the anonymous SimpleApiCallback; the scene is the only
        // request argument.
        BundlePlatform.getService(ApiService.class).sendRequest(0,
                "mtop.cuntao.wireless.page.loadpreviewcontent",
                "4.4",
                new SimpleApiCallback(){
                    @Override
                    public void onSuccess(int i, @NonNull Object o, Object... objects) {
                        super.onSuccess(i, o, objects);
                        // Only a byte-array payload is parsed; any other payload type is reported
                        // as a generic failure.
                        if (o instanceof byte[]){
                            try {
                                String str = new String((byte[])o);
                                JSONObject jsonObj = new JSONObject(str);
                                // With org.json, getJSONObject throws JSONException when a key is
                                // missing, so a response lacking data or page ends in the catch
                                // block and the failure callback.
                                if (jsonObj.getJSONObject("data")!=null && jsonObj.getJSONObject("data").getJSONObject("page")!=null ){
                                    JSONObject pageJson = jsonObj.getJSONObject("data").getJSONObject("page");
                                    JSONObject styleJson = pageJson.getJSONObject("sectionContainerStyle");
                                    String body = null, statusBar =null;
                                    if(styleJson != null){
                                        //  获取容器背景和状态栏颜色
                                        body = styleJson.getString("bodyBackgroundColor");
                                        // The status-bar color is optional here, while
                                        // bodyBackgroundColor is read with getString, which throws
                                        // if that key is absent.
                                        if (styleJson.has("statusBarBackgroundColor")){
                                            statusBar = styleJson.getString("statusBarBackgroundColor");
                                        }
                                    }
                                    // Only the first element of the pair, the wrapper list, is
                                    // passed on; the second list is not used.
                                    Pair<ArrayList<ComponentDataWrapper>, List<String>> entry= ComponentEngine.buildComponents(pageJson.getJSONArray("sections"), scene);
                                    // The raw response is cached only after buildComponents has
                                    // returned without throwing, so the cache keeps the last
                                    // response that parsed.
                                    SpCacheUtil.getInstance().saveObject(scene, str);
                                    callback.onSuccess(entry.first,body,statusBar);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFailure("未知错误，请稍后重试");
                            }
                        } else {
                            callback.onFailure("未知错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(int i, ResponseMessage responseMessage) {
                        super.onFailure(i, responseMessage);
                        callback.onFailure("网络不给力，请检查网络后下拉刷新");
                    }
                },argsMap, null);
    }

    public static void getDynamicDataFromCache(String sceneId, final MarketDynamicCallback callback){
        String cacheData = SpCacheUtil.getInstance().getObject(sceneId, String.class);
        // A blank or missing cache entry fails at once, before any parsing.
        if (StringUtil.isBlank(cacheData)){
            callback.onFailure("缓存为空");
            return;
        }
        try {
            JSONObject object = new JSONObject(cacheData);
            if (object.getJSONObject("data")!=null && object.getJSONObject("data").getJSONObject("page") !=null ){
                JSONObject pageJson = object.getJSONObject("data").getJSONObject("page");
                JSONObject styleJson = pageJson.getJSONObject("sectionContainerStyle");
                String body = null, statusBar =null;
                if(styleJson != null){
                    //  获取容器背景和状态栏颜色
                    body = styleJson.getString("bodyBackgroundColor");
                    // Unlike the network path, this key is read without a has() check, so a cached
                    // page lacking it throws and reports failure instead of success.
                    statusBar = styleJson.getString("statusBarBackgroundColor");
                }
                Pair<ArrayList<ComponentDataWrapper>, List<String>> entry = ComponentEngine.buildComponents(pageJson.getJSONArray("sections"), sceneId);
                callback.onSuccess(entry.first,body,statusBar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("未知错误，请稍后重试");
        }
    }

    /**
     * Receives either the built wrappers with two color strings, of which the status-bar color may
     * be null, or a message meant to be shown to the user.
     */
    public interface MarketDynamicCallback{
        void onSuccess(List<ComponentDataWrapper> wrappers, String bgColor, String statusBarColor);

        void onFailure(String msg);
    }
}
