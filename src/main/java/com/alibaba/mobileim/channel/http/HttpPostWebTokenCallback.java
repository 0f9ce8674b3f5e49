/*
 * Sends a web-token-authenticated POST, optionally with file parameters, through HttpRequestPost,
 * and retries when the token is rejected. The constructor makes sure a wx_web_token entry exists.
 * When no account is given, that placeholder stays in the map, and HttpRequestPost answers with
 * SIGN_ERROR_CODE instead of posting.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.Map;

public final class HttpPostWebTokenCallback extends HttpWebTokenCallback {
    private String mUrl;
    private Map<String, String> mParams;
    private Map<String, String> mFileParams;
    private static final String TAG = "HttpPostWebTokenCallback";
    public HttpPostWebTokenCallback(EgoAccount account, String mUrl, Map<String, String> mParams, IWxCallback callback) {
        this(account, mUrl, mParams, null, callback);
    }
    
    public HttpPostWebTokenCallback(EgoAccount account, String mUrl, Map<String, String> mParams, Map<String, String> mFileParams, IWxCallback callback) {
        super(account, WXType.WXAppTokenType.webToken, callback);
        this.mParams = mParams;
        this.mFileParams = mFileParams;
        this.mUrl = mUrl;
        // Unlike the GET variants, this checks the map's existing value rather than the account,
        // so a token supplied by the caller is kept until execute overwrites it for an account.
        if (TextUtils.isEmpty(this.mParams.get("wx_web_token")))
            this.mParams.put("wx_web_token", HttpTokenManager.WRONG_WEB_TOKEN);
    }

    @Override
    protected byte[] execute() {
        // With an account, the token is replaced by the managed one, which is itself
        // WRONG_WEB_TOKEN when it is missing or expired.
        if (mAccount != null) {
            String wxwebtoken=HttpTokenManager.getInstance().getWxWebToken(mAccount);
            mParams.put("wx_web_token", wxwebtoken);
        }
        byte[] resData = new HttpRequestPost(mParams, mFileParams, this,mUrl).execute();
        if (mData != null){
            return mData;
        }
        return resData;
    }
	
    @Override
    protected String getURL() {
        return mUrl;
    }
    
    @Override
    public void onError(int errCode, String description) {
        // 410 / 400: web token expired or rejected, fetch a new one and retry
        if (errCode == 410 || errCode == 400) {
            super.retry();
            WxLog.d(TAG, "token expiress, start retry.");
        } else super.onError(errCode, description);
    }
}
