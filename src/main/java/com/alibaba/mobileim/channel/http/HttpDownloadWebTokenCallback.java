/*
 * Builds a web-token-authenticated HTTP GET download for an account. The constructor writes the
 * current wx_web_token into the caller's parameter map. execute and requestBigResource read the
 * token again just before they hand the URL, the parameters and this callback to HttpRequestGet.
 * The first constructor suits in-memory fetches through execute, and the second also records a
 * destination file for requestBigResource.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.Map;

public class HttpDownloadWebTokenCallback extends HttpWebTokenCallback {
    private static final String TAG = "HttpDownloadWebTokenCallback";
    private Map<String, String> mParams;
    private String mUrl;
    private String mDestFile;
    public HttpDownloadWebTokenCallback(EgoAccount account, String mUrl, Map<String, String> mParams, IWxCallback callback) {
        super(account, WXType.WXAppTokenType.webToken, callback);
        commonConstruct(mUrl, mParams);
    }
    
    public HttpDownloadWebTokenCallback(EgoAccount account, String mUrl, String mDestFile, Map<String, String> mParams, IWxCallback callback) {
        super(account, WXType.WXAppTokenType.webToken, callback);
        commonConstruct(mUrl, mParams);
        this.mDestFile = mDestFile;
    }
    
    /**
     * This changes the map that was passed in, so the caller's map gains the wx_web_token entry.
     * An empty token is replaced by WRONG_WEB_TOKEN, and with no account no token is added.
     */
    private void commonConstruct(String mUrl, Map<String, String> mParams) {
        this.mUrl = mUrl;
        this.mParams = mParams;
        if (mAccount != null) {
            String wx_webtoken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
            if (TextUtils.isEmpty(wx_webtoken))
                this.mParams.put("wx_web_token", HttpTokenManager.WRONG_WEB_TOKEN);
            else this.mParams.put("wx_web_token", wx_webtoken);
        }
        WxLog.i(TAG, "commonConstruct " + mUrl);
    }
    
    @Override
    public byte[] execute() {
        WxLog.i(TAG, "execute " + mUrl);
        // The token is read again here, so a token stored after construction, such as one fetched
        // during a retry, is sent instead of the one captured by the constructor.
        if (mAccount != null) {
            String wx_webtoken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
            mParams.put("wx_web_token", wx_webtoken);
        }
        byte[] resData = new HttpRequestGet(mUrl, mParams, this).requestResource();
        // A non-null inherited mData takes precedence over the bytes that the request returned.
        if (mData != null) {
            return mData;
        }
        return resData;
    }

    public boolean requestBigResource() {
        if (mAccount != null) {
            String wx_webtoken = HttpTokenManager.getInstance().getWxWebToken(mAccount);
            mParams.put("wx_web_token", wx_webtoken);
        }
        WxLog.i(TAG, "requestBigResource " + mUrl);
        return new HttpRequestGet(mUrl, mDestFile, mParams, this).requestBigResource();
    }
    
    @Override
    protected String getURL() {
        return mUrl;
    }
}
