/*
 * Lets a web page open the native map address picker through the JS bridge and receive the picked
 * address back. selectMapAddress copies the request fields into a route that carries a result
 * request code, and stores the caller's callback in a field. onActivityResult later checks that
 * code and answers the stored callback with the picked JSON on success, or with an error object on
 * cancel or unparsable JSON. Only one callback is held, so the field always refers to the most
 * recent caller.
 */
package com.taobao.cun.bundle.foundation.lbs.map;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import org.json.JSONException;

/**
 * 地图选址插件
 */
public class SelectMapAddressPlugin extends CunAbstractPlugin {
    // 选址请求requestcode
    private static final int SELECT_MAP_ADDRESS_REQUEST_CODE = 2;
    // 回调content
    private WVCallBackContext callBackContext;

    /**
     * Each field is read with getString, so a missing key yields null, which is handed to addParam
     * unchanged.
     */
    @JavascriptInterface(module = "CunMapToolHandler")
    public void selectMapAddress(JSONObject params, WVCallBackContext callBackContext) {
        String lat = params.getString("lat");
        String lng = params.getString("lng");
        String isLandScreen = params.getString("isLandScreen");
        String lastSelectAddress = params.getString("lastSelectAddress");
        String limitCity = params.getString("limitCity");
        // The callback is kept because the answer arrives later in onActivityResult, not from this
        // call.
        this.callBackContext = callBackContext;
        // The request code passed to needResult is the same constant that onActivityResult
        // compares against, which ties the picker's result to this request.
        UrlBuilder builder = new UrlBuilder().setScheme("cunpartner")
            .addParam("lat", lat)
            .addParam("lng", lng)
            .addParam("isLandScreen", isLandScreen)
            .addParam("lastSelectAddress", lastSelectAddress)
            .addParam("limitCity", limitCity)
            .setHost("cun/selectMapAddress")
            .needResult((short) SELECT_MAP_ADDRESS_REQUEST_CODE);
        BundlePlatform.route(mContext, builder.build(), null);
    }

    /**
     * Adds success true to the picked-address object, sets it as the data of a success WVResult
     * and delivers it; if any step throws, the callback gets a bare error instead.
     */
    private void packJsSuccessResult(WVCallBackContext callBackContext, org.json.JSONObject result) {
        WVResult jsResult = new WVResult();
        try {
            result.put("success", true);
            jsResult.setData(result);
            jsResult.setSuccess();
            callBackContext.success(jsResult);
        } catch (Exception e) {
            callBackContext.error();
        }
    }

    /**
     * H5接口需要的服务，统一返回error：{"errorMessage":"xxx","success":"false"}
     */
    private void packJsFailureResult(WVCallBackContext callBackContext, String message) {
        JSONObject jsErrorResponse = new JSONObject();
        jsErrorResponse.put("errorMessage", message);
        jsErrorResponse.put("success", "false");
        // With no stored callback, the error is built and then dropped.
        if (callBackContext != null) {
            callBackContext.error(jsErrorResponse.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success needs RESULT_OK, the matching request code, data carrying the
        // selectAddressResult extra, and a non-blank string that parses as a JSON object; for
        // example {"lat":1} reaches the page as {"lat":1,"success":true}, while bad JSON sends its
        // parse message as the error. A cancelled result answers with the cancel message.
        if (resultCode == Activity.RESULT_OK) {
            // 选址成功
            if (requestCode == SELECT_MAP_ADDRESS_REQUEST_CODE && data != null && data.hasExtra("selectAddressResult")) {
                String result = data.getStringExtra("selectAddressResult");
                if (StringUtil.isNotBlank(result)) {
                    try {
                        packJsSuccessResult(callBackContext, new org.json.JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        packJsFailureResult(callBackContext, e.getMessage());
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 选址取消了
            packJsFailureResult(callBackContext, "已取消");
        }
    }
}
