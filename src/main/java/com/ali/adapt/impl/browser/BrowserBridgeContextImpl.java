package com.ali.adapt.impl.browser;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.ali.adapt.api.browser.AliBrowserBridgeContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a bridged plugin's result back through the WindVane callback it wraps.
 */
public class BrowserBridgeContextImpl implements AliBrowserBridgeContext {

    WVCallBackContext callback;
    public BrowserBridgeContextImpl(WVCallBackContext callback){
        this.callback = callback;
    }
    @Override
    public Object getExtra(String key) {
        return null;
    }

    @Override
    public boolean sendResult(boolean success, String result) {
        // A non-empty result must parse as a JSON object, which becomes the WVResult data.
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject json = new JSONObject(result);
                WVResult res = new WVResult();
                res.setData(json);
                if(success)
                    callback.success(res);
                else
                    callback.error(res);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.error();
                return false;
            }
        }else{
            // A null or empty result sends success or error with no data.
            if(success)
                callback.success();
            else
                callback.error();
        }
        return true;
    }
}
