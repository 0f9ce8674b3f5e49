/*
 * Extends the library POST request with a local guard that runs before any network work. execute
 * looks for placeholder credentials and, if it finds them, reports SIGN_ERROR_CODE through the
 * callback's onSuccess and returns that code's UTF-8 bytes. Otherwise the base request runs.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IWxCallback;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpRequestPost extends com.alibaba.wxlib.util.http.HttpRequestPost {
    private static final String TAG = "HttpRequestPost";
    
    public HttpRequestPost(Map<String, String> params, Map<String, String> fileParams,
			IWxCallback jsonInterpret,String url) {
		super(params, fileParams, jsonInterpret, url);
	}

    public HttpRequestPost(Map<String, String> params,String url) {
    	super(params, url);
    }
    
	@Override
	public byte[] execute() {
	    // placeholder key/token means no valid credentials: report a sign error instead of posting
	    if (params != null && params.containsKey("sign_key")) {
	        String key = params.get("sign_key");
	        // "dumyKey" is the key that HttpTokenManager.getSignKeyAndToken hands out when no
	        // unexpired sign key exists.
	        if (!TextUtils.isEmpty(key) && key.equals("dumyKey")) {
	            if (jsonInterpret != null)
	                jsonInterpret.onSuccess(SIGN_ERROR_CODE);
	            try {
                    return SIGN_ERROR_CODE.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    WxLog.e(TAG, e.getMessage(), e);
                }
	        }
	    }
	    if (params != null && params.containsKey("wx_web_token")) {
            String key = params.get("wx_web_token");
            // WRONG_WEB_TOKEN is what HttpTokenManager returns for a missing or expired web token,
            // so a post built without an account, for example, stops here.
            if (!TextUtils.isEmpty(key) && key.equals(HttpTokenManager.WRONG_WEB_TOKEN)){
                if (jsonInterpret != null)
                    jsonInterpret.onSuccess(SIGN_ERROR_CODE);
                try {
                    return SIGN_ERROR_CODE.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    WxLog.e(TAG, e.getMessage(), e);
                }
            }
	    }
        return super.execute();
	}
	
	@Override
	public byte[] doUploadHttpPost() {
		// Delegates unchanged to the library upload.
		return super.doUploadHttpPost();
	}
}
