/*
 * Exposes a JavaScript bridge call that shows a guide mask. It reads a guide key and an image URL
 * list from the page's arguments and hands them to GuideMaskManager. The page then gets either an
 * empty success result or an error message built by the private packers below.
 */
package com.alibaba.cun.assistant.work.permission.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.cun.assistant.work.guide.GuideMaskManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CunMaskGuidePlugin extends CunAbstractPlugin {

    @JavascriptInterface(module = "CUNMaskGuideHandler")
    public void getCunAppPermissions(JSONObject data, final WVCallBackContext context) {
        String guideKey = data.getString("guideKey");
        JSONArray jsonArray = data.getJSONArray("imageUrlList");
        // A blank key or a missing list ends the call with an error payload whose success field is
        // the text false, not a boolean.
        if (!StringUtil.isNotBlank(guideKey) || jsonArray == null) {
            packJsFailureResult("guideKey或者imageUrlList参数不能为空", context);
            return;
        }
        List<String> imageUrls = jsonArray.toJavaList(String.class);
        GuideMaskManager.guideAction(mContext, guideKey, (ArrayList<String>) imageUrls);
        packJsSuccessResult(null, context);
    }


    /**
     * Success is reported even when data is null, as the guide call passes. Any exception while
     * filling or sending the result falls back to a bare error callback with no message.
     */
    private void packJsSuccessResult(org.json.JSONObject data, final WVCallBackContext context) {
        WVResult wvResult = new WVResult();
        try {
            wvResult.setData(data);
            wvResult.setSuccess();
            context.success(wvResult);
        } catch (Exception e) {
            context.error();
        }
    }

    /**
     * Sends the message as fastjson text, and only when a callback context exists.
     */
    private void packJsFailureResult(String error, final WVCallBackContext context) {
        JSONObject object = new JSONObject();
        object.put("errorMessage", error);
        object.put("success", "false");
        if (context != null ) {
            context.error(object.toString());
        }
    }

}
