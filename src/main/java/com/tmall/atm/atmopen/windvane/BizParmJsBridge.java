/*
 * Lets a page set routerId and placeId on the shared Mtop instance's config through the "setParms"
 * action; other actions are ignored but still return true.
 */
package com.tmall.atm.atmopen.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.ighw.wc.annotations.Version;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

@Version(2)
public class BizParmJsBridge extends WVApiPlugin {

    public static final String PLUGIN_NAME = "BizParmJsBridge";
    public static final String SET_PARM = "setParms";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        Log.d(PLUGIN_NAME, "action:" + action + "     params:" + params);
        if (SET_PARM.equals(action)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // A missing field becomes null through optString and overwrites the current config
                // value. Parse errors are only printed, and success is sent after the try block
                // either way.
                String roteId = jsonObject.optString("routerId", null);
                String placeId = jsonObject.optString("placeId", null);
                Mtop mtopInstance = Mtop.instance(ServiceProxyFactory.getProxy().getApplicationContext());
                Log.d(PLUGIN_NAME, "setRouteId" + roteId);
                Log.d(PLUGIN_NAME, "setPlaceId" + placeId);
                mtopInstance.getMtopConfig().placeId = placeId;
                mtopInstance.getMtopConfig().routerId = roteId;
            } catch (Exception e) {
                e.printStackTrace();
            }
            callbackContext.success();
        }
        return true;
    }
}
