/*
 * Follows the same GET flow as the download variant but goes through HttpRequestGet.execute. The
 * constructor puts wx_web_token into the caller's map, using WRONG_WEB_TOKEN when the token is
 * empty, and execute refreshes it from HttpTokenManager before sending.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.Map;

public class HttpGetWebTokenCallback extends HttpWebTokenCallback {
    private String mUrl;
    private Map<String, String> mParams;
    public HttpGetWebTokenCallback(EgoAccount account, String mUrl, Map<String, String> mParams, IWxCallback callback) {
        super(account, WXType.WXAppTokenType.webToken, callback);
        this.mUrl = mUrl;
        this.mParams = mParams;
        if (mAccount != null) {
            String wx_webtoken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
            if (TextUtils.isEmpty(wx_webtoken))
                this.mParams.put("wx_web_token", HttpTokenManager.WRONG_WEB_TOKEN);
            else this.mParams.put("wx_web_token", wx_webtoken);
        }
    }
    @Override
    public byte[] execute() {
        // Without an account no token is written, so the request goes out with whatever the map
        // already holds.
        if (mAccount != null) {
            String wx_webtoken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
            mParams.put("wx_web_token", wx_webtoken);
        }
        byte [] resData = new HttpRequestGet(mUrl, mParams, this).execute();
        // When the inherited mData is set, it is returned in place of the request's own bytes.
        if (mData != null) {
            return mData;
        }
        return resData;
    }
    
    @Override
    protected String getURL() {
        return mUrl;
    }
}
