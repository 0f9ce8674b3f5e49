/*
 * Exposes payment functions to web pages as JavaScript bridge methods of the CUNSecurityPay
 * module. signAndGo and checkPayPasswordAction parse the page's JSON with parseJson, and
 * validatePwd binds it to ValidParam. Each then hands the data to the AlipayProxy from
 * AlipayRuntimeContext with mContext as the Activity, and wrapResult turns the asynchronous
 * success or failure into a WVResult. checkIdentity instead routes to a verification page and
 * waits for an OverrideUrlMessage, which a one-shot OverrideReceiver turns into the page's success
 * data. getApdidToken reads a device token from the security SDK synchronously.
 */
package com.taobao.cun.bundle.alipay.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.alipay.AlipayProxy;
import com.taobao.cun.bundle.alipay.AlipayRuntimeContext;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.publics.windvane.BrowserEvent;
import com.taobao.cun.bundle.publics.windvane.OverrideUrlMessage;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.cun.util.UrlHelper;

import java.util.HashMap;

public class AlipayPlugin extends CunAbstractPlugin {
    /**
     * 未带 signStr 时补充以下参数：
     * <p>
     * appenv 应用环境，示例：appid=1001^system=windows^version=3.5
     * extern_token 外部授权令牌
     * app_name 应用名称，示例：tb:淘宝、tm:天猫、ha:支付宝钱包、dt:钉钉
     */
    @JavascriptInterface(module = "CUNSecurityPay")
    public void signAndGo(String params, final WVCallBackContext callback) {

        // The payment UI needs an Activity, so any other context ends the call with an error
        // before the JSON is parsed.
        Object obj = mContext;
        if (!(obj instanceof Activity)) {
            callback.error("Native find a error!");
            return;
        }
        JSONObject json = parseJson(params);
        if (json == null) {
            callback.error();
            return;
        }

        // A request that already carries a non-blank signStr is passed on unchanged; only unsigned
        // requests get the extra fields, and put overwrites any values the page sent under those
        // keys.
        if (!json.containsKey("signStr") || StringUtil.isBlank(json.getString("signStr"))) {
            CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService
                    .class);
            json.put("appenv", "appid=YOUR_APP_ID^system=android^version=" + CunAppContext.getVersionName());
            json.put("extern_token", commonAccountService.getSessionToken());
            json.put("app_name", "tb");
        }

        AlipayProxy alipayComponent = AlipayRuntimeContext.getAlipayProxy();
        // The whole JSON object, not just signStr, goes to the proxy, and both outcomes answer the
        // same WVCallBackContext.
        alipayComponent.alipay((Activity) obj, json, new AlipayProxy.RequestCallback() {
            @Override
            public void onSuccess(String resultStatus, String memo, String result) {
                callback.success(wrapResult(true, resultStatus, memo, result));
            }

            @Override
            public void onFailure(String resultStatus, String memo, String result) {
                callback.error(wrapResult(false, resultStatus, memo, result));
            }
        });
    }

    /**
     * Target of the fastjson binding in validatePwd; the field names match the JSON keys uuid,
     * api_service and tip, and absent keys stay null.
     */
    public static class ValidParam {
        public String uuid;
        public String api_service;
        public String tip;
    }

    /**
     * 弹出输入支付密码框
     */
    @JavascriptInterface(module = "CUNSecurityPay")
    public void validatePwd(String params, final WVCallBackContext callback) {

        // Unlike the other methods, this binds the string directly instead of going through
        // parseJson; a null result is answered with a bare error when a callback exists.
        ValidParam validParam = JSONObject.parseObject(params, ValidParam.class);
        if (validParam == null) {
            if (callback != null) {
                callback.error();
            }
            return;
        }
        Object obj = mContext;
        // When mContext is not an Activity, nothing is started and the callback is never invoked.
        if (obj instanceof Activity) {
            AlipayProxy component = AlipayRuntimeContext.getAlipayProxy();
            component.validPwd((Activity) obj, validParam.uuid, validParam.api_service, validParam.tip, new AlipayProxy.RequestCallback() {
                @Override
                public void onSuccess(String resultStatus, String memo, String result) {
                    if (callback != null) {
                        callback.success(wrapResult(true, resultStatus, memo, result));
                    }
                }

                @Override
                public void onFailure(String resultStatus, String memo, String result) {
                    if (callback != null) {
                        callback.error(wrapResult(false, resultStatus, memo, result));
                    }
                }
            });
        }

    }

    @JavascriptInterface(module = "CUNSecurityPay")
    public void checkIdentity(String params, final WVCallBackContext context) {

        // Malformed JSON or a blank url ends the call without invoking context, so the page gets
        // no answer.
        JSONObject json = parseJson(params);
        if (json == null) {
            return;
        }
        String verifyUrl = json.getString("url");
        String verifyId = json.getString("verifyId");
        String callbackUrl = json.getString("callback");
        if (StringUtil.isBlank(verifyUrl)) {
            return;
        }

        // The id is appended as is; for example url verify.htm and verifyId 7 give
        // verify.htm?verifyId=7.
        String targetUrl = verifyUrl + "?verifyId=" + verifyId;

        // _overrideUrl carries a one-element JSON array whose only entry holds the callback URL
        // under the key url.
        JSONArray overrideUrl = new JSONArray();
        JSONObject challengeSuccessUrl = new JSONObject();
        challengeSuccessUrl.put("url", callbackUrl);
        overrideUrl.add(challengeSuccessUrl);

        // The receiver is registered before routing, so a message raised by the new page cannot
        // arrive before it is listening; each call registers its own receiver bound to its own
        // context.
        BundlePlatform.registerMessageReceiver(OverrideUrlMessage.class, new OverrideReceiver
                (context));

        String jump = (new UrlBuilder().setHost("h5_route")
                .addParam("url", targetUrl)
                .addParam("_overrideUrl", overrideUrl.toJSONString())).build();

        BundlePlatform.router(mContext, jump);
    }

    /**
     * One-shot listener that turns the first OverrideUrlMessage into the success result of a
     * pending checkIdentity call.
     */
    static class OverrideReceiver implements MessageReceiver<OverrideUrlMessage> {

        private WVCallBackContext context;

        public OverrideReceiver(WVCallBackContext cmd) {
            this.context = cmd;
        }

        @Override
        public void onMessage(OverrideUrlMessage msg) {

            // Unregistering first makes the receiver fire only once, even when the later steps
            // return early.
            BundlePlatform.unregisterMessageReceiver(OverrideUrlMessage.class, this);

            if (!msg.isWebviewExit) {
                BrowserEvent browserEvent = new BrowserEvent(0);
                browserEvent.hashcode = msg.from;
                BundlePlatform.postMessage(browserEvent);
            }

            if (context != null) {
                // An originUrl that cannot be parsed yields null here, and then the page gets no
                // callback.
                Uri uri = UrlHelper.parseIgnoreException(msg.originUrl);
                if (uri != null) {
                    HashMap<String, String> params = UrlHelper.parseQuery(uri.getQuery());
                    // The String map is copied into an Object map to fit the JSONObject
                    // constructor, so each query parameter becomes one string field of the JSON
                    // sent to the page.
                    HashMap<String, Object> temp = new HashMap<String, Object>(params);
                    JSONObject jsonObject = new JSONObject(temp);
                    context.success(jsonObject.toJSONString());
                }
            }
        }
    }


    /**
     * Strips one leading and one trailing double quote from each key, drops keys left empty and
     * keeps values as strings. For example a quoted key a with value 1 becomes a with value "1",
     * and a key made of a single quote character becomes empty and is dropped. Malformed input
     * gives an empty string.
     */
    private String processInfo(String params) {
        JSONObject json = parseJson(params);
        if (json == null) {
            return "";
        }
        JSONObject result = new JSONObject();
        for (String key : json.keySet()) {
            String value = json.getString(key);
            if (key.startsWith("\"")) {
                key = key.substring(1, key.length());
            }
            if (key.endsWith("\"")) {
                key = key.substring(0, key.length() - 1);
            }
            if (!TextUtils.isEmpty(key)) {
                result.put(key, value);
            }
        }
        return result.toJSONString();
    }

    @JavascriptInterface(module = "CUNSecurityPay")
    public void getApdidToken(String params, final WVCallBackContext context) {
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(CunAppContext.getApplication()).getTokenResult();
        // A null token result is reported as an empty apdidToken rather than an error, so the page
        // is answered with success.
        String apdidToken = tokenResult == null ? "" : tokenResult.apdidToken;
        Logger.d("DEBUG", "apdidToken=" + apdidToken);
        JSONObject obj = new JSONObject();
        obj.put("apdidToken", apdidToken);
        context.success(obj.toJSONString());
    }

    /**
     * Shared by every proxy callback: success sets HY_SUCCESS and failure HY_FAILED, and status,
     * memo and result each pass through StringUtil.defaultIfBlank before being added.
     */
    private WVResult wrapResult(boolean success, String resultStatus, String memo, String result) {
        WVResult r = new WVResult();
        r.setResult(success ? "HY_SUCCESS" : "HY_FAILED");
        r.addData("status", StringUtil.defaultIfBlank(resultStatus));
        r.addData("memo", StringUtil.defaultIfBlank(memo));
        r.addData("result", StringUtil.defaultIfBlank(result));
        return r;
    }

    /**
     * 用 params 中的 "url" 调起支付宝，并回传结果
     */
    @JavascriptInterface(module = "CUNSecurityPay")
    public void checkPayPasswordAction(final String params, final WVCallBackContext callback){
        // Malformed JSON is answered with an error, while a blank url returns without calling the
        // callback.
        JSONObject jsonObject = parseJson(params);
        if(jsonObject == null){
            callback.error();
            return;
        }

        String urlTmp = jsonObject.getString("url");
        if(StringUtil.isNotBlank(urlTmp)){
            AlipayProxy alipayComponent = AlipayRuntimeContext.getAlipayProxy();
            // Here the url string itself, not a JSON object, is handed to the proxy.
            alipayComponent.alipay((Activity)mContext,urlTmp,new AlipayProxy.RequestCallback(){

                @Override
                public void onSuccess(String resultStatus,String memo, String result){
                    callback.success(wrapResult(true, resultStatus, memo, result));
                }

                @Override
                public void onFailure(String resultStatus, String memo, String result){
                    callback.error(wrapResult(false, resultStatus, memo, result));
                }


            });
        }

    }


    /**
     * Any parse exception is logged and turned into null, so callers handle malformed input
     * through the same null check as an absent result.
     */
    private JSONObject parseJson(String params) {
        try {
            return JSONObject.parseObject(params);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }
}
