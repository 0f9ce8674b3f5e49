/*
 * Answers a web page's requests for the signed-in user's cached home plugin list, either straight
 * from local storage or after refreshing that storage from the network. Each entry point stores
 * the caller's callback context and a fresh error object in fields, then ends in loadCacheData or
 * packJsFailureResult. These deliver one answer and clear the context. Because the context is one
 * field, only the most recent pending call's context is held when the answer is sent.
 */
package com.alibaba.cun.assistant.module.home.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.cun.assistant.module.home.model.bean.GisApplication;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.model.bean.CunPartnerPlugin;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.cun.bundle.annotations.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CunMapTabPlugin extends CunAbstractPlugin {

    /**
     * Body for error answers, recreated on each call so earlier error fields do not carry over.
     */
    private JSONObject jsonObject;
    /**
     * Context of the call awaiting an answer. It is set to null after answering so a later result
     * cannot be delivered to it again.
     */
    private WVCallBackContext callBackContext;

    @JavascriptInterface(module = "CPTGISMapHandler")
    public void querylocalPluginData(JSONObject object, WVCallBackContext callBackContext){
        this.callBackContext = callBackContext;
        jsonObject = new JSONObject();
        loadCacheData();
    }

    @JavascriptInterface(module = "CPTGISMapHandler")
    public void queryPluginData(JSONObject object, WVCallBackContext callBackContext){
        this.callBackContext = callBackContext;
        jsonObject = new JSONObject();

        // Refreshes the cache from the network first and answers after the refresh, so the page
        // reads the newly saved list. A failed refresh is answered with an error.
        CunPartnerPluginModel.getAllPluginFromNet(new CunPartnerPluginModel.LoadAllPluginFromNetCallback() {
            @Override
            public void onSuccess() {
            HomeTraceUtil.traceSuccess("ApplicationPlugin");
            loadCacheData();
            }

            @Override
            public void onFailure(String msg) {
            HomeTraceUtil.traceFail("ApplicationPlugin", msg, "500", msg);
            packJsFailureResult(msg);
            }
        });

    }

    /**
     * Reads two per-user lists from SpCacheUtil, with keys made per user by
     * Constant.appendUserIdKey, and sends {"homePlugins": [...], "newestPluginIds": [...],
     * "hasNewFlag": bool}. A missing list yields an empty array, so a user with no cache still
     * gets a success answer. A JSONException is answered as a failure.
     */
    public void loadCacheData() {
        try {
            JSONArray appList = new JSONArray();
            List<CunPartnerPlugin> list = SpCacheUtil.getInstance().getArrayObject(Constant.appendUserIdKey("PLUGIN_HOME_SAVE_KEY"), CunPartnerPlugin.class);
            List<String> pluginIds = SpCacheUtil.getInstance().getArrayObject(Constant.appendUserIdKey("NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY"), String.class);
            if (pluginIds == null){
                pluginIds = new ArrayList<>();
            }
            if (list != null){
                for (CunPartnerPlugin plugin : list) {
                    // Each plugin becomes a GisApplication of id, icon URI, name and URI. It is
                    // serialized with fastjson and reparsed as an org.json object, because the
                    // response is built from org.json types.
                    String gisString = JSONObject.toJSONString(new GisApplication(plugin.getId(), plugin.getIconUri(), plugin.getName(), plugin.getUri()));
                    appList.put(new org.json.JSONObject(gisString));
                }
            }
            JSONArray newPlugins = new JSONArray(pluginIds);
            // Defaults to false when the flag was never saved.
            boolean hasNewFlag = SpCacheUtil.getInstance().getSharedPreferences().getBoolean(Constant.appendUserIdKey("NEED_NEW_FLAG_ENABLE_SAVE_KEY"), false);

            org.json.JSONObject jsonSuccess = new org.json.JSONObject();
            jsonSuccess.put("homePlugins", appList);
            jsonSuccess.put("newestPluginIds", newPlugins); // 新功能的id
            jsonSuccess.put("hasNewFlag", hasNewFlag);
            packJsSuccessResult(jsonSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
            packJsFailureResult(e.getMessage());
        }
    }

    /**
     * Does nothing when no call is pending. If setting the data or sending throws, the page
     * receives a bare error instead.
     */
    private void packJsSuccessResult(org.json.JSONObject jsonSuccess) {
        if (callBackContext == null) {
            return;
        }
        WVResult result = new WVResult();
        try {
            result.setData(jsonSuccess);
            result.setSuccess();
            callBackContext.success(result);
        } catch (Exception e) {
            callBackContext.error();
        }
        callBackContext = null;
    }

    /**
     * Error answer is {"errorMessage": msg, "success": "false"}, with success as the string
     * "false" rather than a boolean.
     */
    private void packJsFailureResult(String errorMsg){
        jsonObject.put("errorMessage", errorMsg);
        jsonObject.put("success", "false");
        if(callBackContext != null) {
            callBackContext.error(jsonObject.toString());
            callBackContext = null;
        }
    }

}
