/*
 * Lets pages in a WindVane WebView call into the AtmClient singleton. Pages can read the device
 * SN, one config value or all of them, GPS info and the app version, send track points and
 * acknowledge messages. execute maps each action string to a handler, which parses the JSON params
 * and answers once through the callback context, mostly via genSuccessResult or genErrorResult.
 * Config watching is stateful: doAddListener lazily creates one ConfigChangedListener bound to the
 * WebView saved in initialize, and records keys in careKeys. removeAddListener and onDestroy
 * unregister those keys, and the listener pushes changes back to the page as WebView events.
 */
package com.tmall.atm.atmopen.windvane;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RAtmpMsgNotify;
import com.tmall.atm.atmopen.AtmClient;
import com.tmall.atm.atmopen.IConfigChangedListener;
import com.tmall.atm.atmopen.utils.TrackUtil;
import com.tmall.ighw.wc.annotations.Version;
import com.tmall.ighw.wc.plugins.JsResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Wind调用 ATM 接口插件
 */
@Version(2)
public class ATMOpenWVPlugin extends WVApiPlugin {
    /**
     * Action strings a page passes to execute; each one maps to exactly one case of the switch
     * below.
     */
    private static final String ACTION_GET_DEVICE_SN = "getDeviceSn";
    private static final String ACTION_GET_CONFIG = "getConfig";
    private static final String ACTION_ADD_CONFIG_LISTENER = "addConfigListener";
    private static final String ACTION_GET_GPS = "getAtmGpsInfo";
    private static final String ACTION_REMOVE_CONFIG_LISTENER = "removeConfigListener";
    private static final String ACTION_TRACK_POINT = "trackPoint";
    private static final String ACTION_GET_TOTAL_CONFIG = "getTotalConfig";
    private static final String ACTION_RESPONSE_ATMP_MSG = "responseAtmpMsg";
    private static final String ACTION_GET_VERSION = "getClientVersion";
    /**
     * Keys registered through doAddListener, each stored once; onDestroy walks this list to
     * unregister them. Stays null until the first successful add.
     */
    private List<String> careKeys;
    /**
     * One listener instance shared by every watched key, created on the first add and kept for the
     * plugin's lifetime.
     */
    private ConfigChangedListener configChangedListener;

    /**
     * Saved in initialize so the listener can fire events on this page; if it were null when the
     * listener is created, every event would be dropped.
     */
    private IWVWebView iwvWebView;

    /**
     * Registers this plugin under the name "ATMOpenWVPlugin" and BizParmJsBridge under its
     * PLUGIN_NAME with WVPluginManager.
     */
    public static void register() {
        WVPluginManager.registerPlugin("ATMOpenWVPlugin",
                ATMOpenWVPlugin.class);

        WVPluginManager.registerPlugin(BizParmJsBridge.PLUGIN_NAME,
                BizParmJsBridge.class);
    }

    @Override
    public void initialize(Context context, IWVWebView webView, Object attrs) {
        super.initialize(context, webView, attrs);
        this.iwvWebView = webView;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returns false only for unrecognized actions; every known action returns true, whether
        // its handler replied with success or error through callbackContext.
        switch (action) {
            case ACTION_GET_DEVICE_SN:
                doGetDeviceSn(callbackContext);
                break;
            case ACTION_GET_CONFIG:
                doGetConfig(params, callbackContext);
                break;
            case ACTION_GET_GPS:
                doGetGps(callbackContext);
                break;

            case ACTION_ADD_CONFIG_LISTENER:
                doAddListener(params, callbackContext);
                break;
            case ACTION_REMOVE_CONFIG_LISTENER:
                removeAddListener(params, callbackContext);
                break;
            case ACTION_TRACK_POINT:
                doTrackPoint(params, callbackContext);
                break;
            case ACTION_GET_TOTAL_CONFIG:
                getTotalConfig(params, callbackContext);
                break;
            case ACTION_RESPONSE_ATMP_MSG:
                responseMsg(params, callbackContext);
                break;
            case ACTION_GET_VERSION:
                getAppVersion(callbackContext);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The GPS string is parsed with fastjson and wrapped in a JsResult under the "data" key. Any
     * Throwable, from the client or from parsing, is caught and answered with a failed JsResult
     * instead of a genErrorResult payload.
     */
    private void doGetGps(WVCallBackContext callbackContext) {
        WVResult taoJSONResult = new WVResult();
        try {
            String gpsInfoStr = AtmClient.getInstance().getGpsInfo();
            com.alibaba.fastjson.JSONObject jResult = JSON.parseObject(gpsInfoStr);
            JsResult jsResult = new JsResult(true, jResult, "操作成功");
            taoJSONResult.addData("data", jsResult.getJSON());
            callbackContext.success(taoJSONResult);
        } catch (Throwable e) {
            e.printStackTrace();
            JsResult jsResult = new JsResult(false, null, "操作失败");
            taoJSONResult.addData("data", jsResult.getJSON());
            callbackContext.error(taoJSONResult);
        }
    }

    /**
     * Params must be JSON with non-empty "id" and "result"; "msg" defaults to "". The values are
     * packed into an RAtmpMsgNotify, serialized with fastjson and passed to ackAppMsg. Unparsable
     * params reach the catch and return the exception message.
     */
    private void responseMsg(String params, WVCallBackContext callbackContext) {
        try {
            Log.d("devtag", "param:" + params);
            JSONObject jsonObject = new JSONObject(params);
            String id = jsonObject.optString("id", "");
            String result = jsonObject.optString("result", "");
            String msg = jsonObject.optString("msg", "");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(result)) {
                callbackContext.error(genErrorResult("-1", "param is error"));
                return;
            }
            RAtmpMsgNotify notify = new RAtmpMsgNotify();
            notify.setId(id);
            notify.setResult(result);
            notify.setType(1);
            notify.setMsg(msg);
            AtmClient.getInstance().ackAppMsg(JSON.toJSONString(notify));
            callbackContext.success();
        } catch (Exception ex) {
            ex.printStackTrace();
            callbackContext.error(genErrorResult("-1", "error : " + ex.getMessage()));
        }
    }

    /**
     * Only a null check is applied to params; their content is never read. Each config value is
     * flattened with optString, so {"a":1,"b":{"c":2}} comes back as a="1" and b="{\"c\":2}".
     */
    private void getTotalConfig(String params, WVCallBackContext callbackContext) {
        if (params == null) {
            callbackContext.error(genErrorResult("-1", "param invalid!"));
            return;
        }

        // While disconnected, the configs are returned only if the object has at least one key;
        // otherwise the reply is "not ready!".
        if (!AtmClient.getInstance().isConnected()) {
            JSONObject jsonObject = AtmClient.getInstance().getBizConfigAll();
            if (jsonObject != null && jsonObject.length() > 0) {
                WVResult wvResult = new WVResult("HY_SUCCESS");
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    wvResult.addData(key, jsonObject.optString(key));
                }

                callbackContext.success(wvResult);
                return;
            } else {
                callbackContext.error(genErrorResult("-1", "not ready!"));
                return;
            }
        }

        // While connected, an empty object still succeeds with no data, and only a null object
        // gives "no configs".
        JSONObject jsonObject = AtmClient.getInstance().getBizConfigAll();
        if (jsonObject != null) {
            WVResult wvResult = new WVResult("HY_SUCCESS");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                wvResult.addData(key, jsonObject.optString(key));
            }
            callbackContext.success(wvResult);
        } else {
            callbackContext.error(genErrorResult("-1", "no configs"));
        }
    }

    private void doTrackPoint(String params, WVCallBackContext callbackContext) {
        if (params == null) {
            callbackContext.error(genErrorResult("-1", "param invalid!"));
            return;
        }
        // The raw params string goes to trackPointData unparsed, and its boolean result picks
        // success or "track failed!".
        boolean ret = AtmClient.getInstance().trackPointData(params);
        if (ret) {
            callbackContext.success();
        } else {
            callbackContext.error(genErrorResult("-1", "track failed!"));
        }
    }

    private void doGetDeviceSn(WVCallBackContext callbackContext) {
        String deviceSn = AtmClient.getInstance().getDeviceSn();
        // A null or empty SN is an error; the connection state chooses between the "not ready" and
        // "other error" reasons, and the failure is also tracked.
        if (TextUtils.isEmpty(deviceSn)) {
            String reason = "";
            if (!AtmClient.getInstance().isConnected()) {
                reason = "not ready";
            } else {
                reason = "other error";
            }
            callbackContext.error(genErrorResult("-1", reason));
            TrackUtil.track("ATMOpenWVPlugin", "doGetDeviceSn AtmClient.getInstance().isReady():" + AtmClient.getInstance().isConnected());
        } else {
            callbackContext.success(genSuccessResult("deviceSn", deviceSn));
        }
    }

    private void doGetConfig(String params, WVCallBackContext callbackContext) {
        String key = null;
        try {
            // A missing "key" makes getString throw, so unparsable params and an absent key both
            // end in "param invalid!".
            JSONObject jsonObject = new JSONObject(params);
            key = jsonObject.getString("key");
        } catch (Exception e) {
            callbackContext.error(genErrorResult("-1", "param invalid!"));
            TrackUtil.track("ATMOpenWVPlugin", "doGetConfig", "param invalid!");
            return;
        }

        Object configObject = AtmClient.getInstance().getBizConfigObject(key);
        // A null value from the client is reported as "empty"; any other value is returned as is
        // under "value".
        if (configObject == null) {
            callbackContext.error(genErrorResult("-1", "empty"));
        } else {
            callbackContext.success(genSuccessResult("value", configObject));
        }
    }

    private void doAddListener(String params, WVCallBackContext callbackContext) {
        String key = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            key = jsonObject.getString("key");
        } catch (Exception e) {
            callbackContext.error(genErrorResult("-1", "param invalid!"));
            TrackUtil.track("ATMOpenWVPlugin", "doAddListener", "param invalid!");
            return;
        }

        // Unlike doGetConfig, an empty key is rejected here before anything is registered.
        if (TextUtils.isEmpty(key)) {
            callbackContext.error(genErrorResult("-1", "param invalid!"));
            TrackUtil.track("ATMOpenWVPlugin", "doAddListener", "param invalid!");
            return;
        }

        // The WebView reference is bound only once, when the listener is first created, and later
        // adds reuse it.
        if (configChangedListener == null) {
            configChangedListener = new ConfigChangedListener();
            configChangedListener.webViewRef = new WeakReference<>(iwvWebView);
        }

        // Adding the same key twice calls the client again with the same listener, but careKeys
        // still records the key only once.
        AtmClient.getInstance().addBizConfigListener(key, configChangedListener);

        if (careKeys == null) {
            careKeys = new ArrayList<>(5);
            careKeys.add(key);
        } else {
            if (!careKeys.contains(key)) {
                careKeys.add(key);
            }
        }

        callbackContext.success();
    }

    private void removeAddListener(String params, WVCallBackContext callbackContext) {
        // If nothing was ever added, there is nothing to remove, so this answers success without
        // parsing params.
        if (configChangedListener == null) {
            callbackContext.success();
            return;
        }

        String key = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            key = jsonObject.getString("key");
        } catch (Exception e) {
            callbackContext.error(genErrorResult("-1", "param invalid!"));
            TrackUtil.track("ATMOpenWVPlugin", "doAddListener", "param invalid!");
            return;
        }

        if (TextUtils.isEmpty(key)) {
            callbackContext.error(genErrorResult("-1", "param invalid!"));
            TrackUtil.track("ATMOpenWVPlugin", "doAddListener", "param invalid!");
            return;
        }

        // A key that was never added is still passed to the client, and the call still succeeds.
        AtmClient.getInstance().removeBizConfigListener(key, configChangedListener);

        if (careKeys != null) {
            careKeys.remove(key);
        }

        callbackContext.success();
    }

    private void getAppVersion(WVCallBackContext callbackContext){
        WVResult wvResult = new WVResult("HY_SUCCESS");
        wvResult.addData("version", GlobalConfig.getInstance().getAppVersion());
        callbackContext.success(wvResult);
    }

    /**
     * Every caller here passes "-1" as errorCode; the message goes under "errorMessage".
     */
    private WVResult genErrorResult(String errorCode, String msg) {
        WVResult wvResult = new WVResult("HY_FAILED");
        wvResult.addData("errorCode", errorCode);
        wvResult.addData("errorMessage", msg);
        return wvResult;
    }

    private WVResult genSuccessResult(String key, Object value) {
        WVResult wvResult = new WVResult("HY_SUCCESS");
        wvResult.addData(key, value);
        return wvResult;
    }


    /**
     * Unregisters each recorded key so the client stops calling the listener for a destroyed page;
     * careKeys itself is left as it is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (careKeys != null && configChangedListener != null) {
            for (String key : careKeys) {
                AtmClient.getInstance().removeBizConfigListener(key, configChangedListener);
            }
        }
    }

    /**
     * Bridges AtmClient config callbacks to JS by firing "ATMOpenWVPlugin.onConfigChanged" with a
     * JSON payload whose "type" is "changed", "removed" or "now".
     */
    static class ConfigChangedListener implements IConfigChangedListener {
        /**
         * Held weakly so that a listener kept by AtmClient does not keep the WebView alive.
         */
        WeakReference<IWVWebView> webViewRef;

        private ConfigChangedListener() {
        }

        @Override
        public void onConfigChanged(String bizKey, Object config) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "changed");
                jsonObject.put("newValue", config);
                jsonObject.put("key", bizKey);

                fireEvent(jsonObject.toString());
            } catch (Exception e) {
            }
        }

        private void fireEvent(String eventData) {
            // Once the WebView has been collected, the event is silently dropped.
            IWVWebView ref = webViewRef.get();
            if (ref == null) {
                return;
            }
            try {
                ref.fireEvent("ATMOpenWVPlugin.onConfigChanged", eventData);
            } catch (Exception e) {
            }
        }

        @Override
        public void onConfigRemoved(String bizKey) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "removed");
                jsonObject.put("key", bizKey);

                fireEvent(jsonObject.toString());
            } catch (Exception e) {
            }
        }

        @Override
        public void onConfigInitialized(String bizKey, Object config) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "now");
                jsonObject.put("value", config);
                jsonObject.put("key", bizKey);
                fireEvent(jsonObject.toString());
            } catch (Exception e) {
            }
        }
    }
}
