/*
 * Answers the CUNMapHandler getLocation call by running a single location request through
 * LocationPluginHelper and turning its outcome into a WindVane reply. A fix reaches the page as
 * string latitude, longitude, altitude and speed, plus reverse-geocoded data when asked. A zero
 * position, a permission denial or a JSON error reaches it as an errorMessage through
 * callback.error.
 */
package com.taobao.cun.bundle.foundation.lbs.location;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.StringUtil;

import org.json.JSONException;

/**
 * c to h5获取经纬度
 *
 */
public class CunLocationPlugin extends CunAbstractPlugin {

    @JavascriptInterface(module = "CUNMapHandler")
    public void getLocation(JSONObject json, final WVCallBackContext callback) {
    	final String reGeocode;
    	// Reverse geocoding is opt-in: a missing or blank flag becomes "false", and only the exact
    	// text "true" adds the regeocode field, so "TRUE" or "1" do not.
    	if (StringUtil.isBlank(json.getString("reGeocode"))) {
    		reGeocode = "false";
		} else {
			reGeocode = json.getString("reGeocode");
		}
    	LocationPluginHelper.getInstance().startLocation(mContext, new LocationPluginHelper.OnLocationChangeListener() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                // A fix at exactly 0,0 counts as a failed location. The SDK's error info and code
                // are shown when present, otherwise a fixed hint to enable GPS or check the
                // network.
                if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    if (StringUtil.isNotBlank(location.getErrorInfo())) {
                        json.put("errorMessage", location.getErrorInfo()+" code: "+ location.getErrorCode());
                    } else {
                        json.put("errorMessage", "网络连接或定位失败，请打开GPS或者检查网络后重试");
                    }
                    json.put("success", "false");
                    if (callback != null) {
                        callback.error(json.toString());
                    }
                } else {
                    org.json.JSONObject retJson = new org.json.JSONObject();
                    try {
                        // Each number is sent as a string by appending "", e.g. 30.25 becomes
                        // "30.25".
                        retJson.put("latitude", location.getLatitude()+"");
                        retJson.put("longitude", location.getLongitude()+"");
                        retJson.put("altitude", location.getAltitude()+"");
                        retJson.put("speed", location.getSpeed()+"");
                        if ("true".equals(reGeocode)) {
                            retJson.put("regeocode", location.toJson(1));
                        }
                        packJsSuccessResult(retJson, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                        json.put("errorMessage", e.getMessage());
                        callback.error(json.toString());
                    }
                }
            }

            @Override
            public void onLocationFailure(String message) {
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                json.put("errorMessage", message);
                callback.error(json.toString());
            }
        });
    }

    public static void packJsSuccessResult(org.json.JSONObject data, WVCallBackContext callback) {
        // The data rides inside a WVResult marked as success, and if building or sending it
        // throws, the page gets a bare error with no message.
        WVResult result = new WVResult();
        try {
            result.setData(data);
            result.setSuccess();
            callback.success(result);

        } catch (Exception e) {
            callback.error();
        }
    }

}
