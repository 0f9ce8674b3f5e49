/*
 * Reacts to account messages for a WindVane web page that asked for login or logout. On login
 * success, failure, cancel or logout it calls a JavaScript callback named in the page URL,
 * navigates to a redirect URL, goes back, or reloads the page. LoginUrlHelper extracts the
 * callback name and the redirect target from its filtedUrl. The helper instance registers itself
 * with BundlePlatform as a message receiver. The activity, web view and helper are held weakly.
 * The receiver unregisters itself after handling one of those four statuses, or once the activity
 * or web view has been collected.
 */
package com.taobao.cun.bundle.extension.h5container4ca;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.tao.util.MyUrlEncoder;

import java.lang.ref.WeakReference;

/**
 * 处理H5页面的登录意图: 需要处理各类容器网页的登录
 *
 */
public class AccountH5Helper implements MessageReceiver<AccountMessage> {

    private WeakReference<WVUCWebView> mWebview;
    public static final String TAG = "LoginBroadcastReceiver";
    private WeakReference<Activity> mActivity;
    private WeakReference<LoginUrlHelper> mHelper;

    /**
     * Only weak references are kept, so this receiver does not keep the activity or web view alive
     * while it waits for a message.
     */
    public AccountH5Helper(Activity activity, WVUCWebView uc , LoginUrlHelper helper){
        this.mActivity = new WeakReference<Activity>(activity);
        this.mWebview = new WeakReference<>(uc);
        this.mHelper = new WeakReference<>(helper);
    }

    public static void register(Activity activity, WVUCWebView uc , LoginUrlHelper helper){
        BundlePlatform.registerMessageReceiver(AccountMessage.class, new AccountH5Helper(activity, uc , helper));
    }

    @Override
    public void onMessage(AccountMessage accountMessage) {
        WVUCWebView webview = mWebview.get();
        Activity activity = mActivity.get();
        LoginUrlHelper loginUrlHelper = mHelper.get();
        // Once the page is gone there is nothing to update, so the receiver removes itself. A
        // collected LoginUrlHelper on its own does not stop handling.
        if(webview == null || activity == null){
            BundlePlatform.unregisterMessageReceiver(AccountMessage.class, this);
            return;
        }
        boolean needRemove = false;
        if(accountMessage != null){
            String loginCallbackUrl = "";
            String redirectUrl = "";
            // Without a helper both values stay empty, so login success falls back to reloading
            // the current page.
            if(loginUrlHelper != null) {
                loginCallbackUrl = loginUrlHelper.getLoginCallbackUrl();
                redirectUrl = loginUrlHelper.getRedirectUrl("");
            }
            // 没有重定向地址时重新加载当前页面
            String url;
            if (TextUtils.isEmpty(redirectUrl)) {
                url = webview.getUrl();
            } else {
                url = redirectUrl;
            }
            try {
                switch (accountMessage.getStatus()){
                    case AccountMessage.LOGIN_SUCCESS:     //登录成功
                        // Set before any web view call, so the receiver is still removed if that
                        // call throws into the catch below.
                        needRemove = true;
                        TaoLog.d("LoginBroadcastReceiver", "handle msg: NOTIFY_LOGIN_SUCCESS");
                        if(webview != null) {
                            if(!TextUtils.isEmpty(loginCallbackUrl)) {
                                webview.evaluateJavascript(String.format(
                                    "javascript:window.%s('TBLOGIN:SUCCESS');", loginCallbackUrl));
                            } else {
                                // When the redirect starts with http and Nav's toUri returns true,
                                // the activity finishes. Otherwise url, which is the redirect or
                                // the current page, is loaded in the web view.
                                if(!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith(
                                    "http") && Nav.from(activity).disallowLoopback().toUri(redirectUrl)) {
                                    activity.finish();
                                } else {
                                    webview.loadUrl(url);
                                }
                            }
                        }
                        break;
                    case AccountMessage.LOGIN_FAILED:     //登录失败或用户取消登录
                    case AccountMessage.LOGIN_CANCEL:
                        needRemove = true;
                        TaoLog.d("LoginBroadcastReceiver", "handle msg: NOTIFY_LOGIN_FAILED / NOTIFY_LOGIN_CANCEL");
                        if(webview != null) {
                            if(!TextUtils.isEmpty(loginCallbackUrl)) {
                                webview.evaluateJavascript(String.format(
                                    "javascript:window.%s('TBLOGIN:CANCEL');", loginCallbackUrl));
                            } else {
                                // Without a page callback, failure or cancel simply navigates the
                                // web view back.
                                webview.back();
                            }
                        }
                        break;
                    case AccountMessage.LOGOUT:     //退出登录
                        needRemove = true;
                        TaoLog.d("LoginBroadcastReceiver", "handle msg: NOTIFY_LOGOUT");
                        if(webview != null) {
                            if(!TextUtils.isEmpty(loginCallbackUrl)) {
                                webview.evaluateJavascript(String.format(
                                    "window.%s('TBLOGOUT:SUCCESS');", loginCallbackUrl));
                            } else if(!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith(
                                "http") && Nav.from(activity).disallowLoopback().toUri(redirectUrl)) {
                                activity.finish();
                            } else {
                                webview.loadUrl(url);
                            }
                        }
                        break;
                }

            }catch (Exception e){
                TaoLog.d("LoginBroadcastReceiver", "Exception when processing login message: "+e.getMessage());
            }
        }
        // Statuses other than the four handled ones leave the receiver registered for later
        // messages.
        if(needRemove) {
            BundlePlatform.unregisterMessageReceiver(AccountMessage.class, this);
        }
    }

    /**
     * Parses login parameters out of the public filtedUrl field. When that field is null,
     * getLoginCallbackUrl returns null and getRedirectUrl returns the empty string.
     */
    public static class LoginUrlHelper{
        public String filtedUrl;

        /**
         * Tries the four keys in array order, not by their position in the URL, and returns the
         * index just after the first key found, or -1. Example: in "x?redirect_url=abc" the first
         * three keys are absent and "redirect_url=" starts at 2, giving 2 + 13 = 15, the index of
         * "a".
         */
        public int getNextUrl(String filtedUrl) {
            String keyinUrl[] = {"TPL_redirect_url=", "tpl_redirect_url=", "redirectURL=", "redirect_url="};
            int keyurllength = keyinUrl.length;
            if (filtedUrl != null && filtedUrl.length() > 0) {

                for (int j = 0; j < keyurllength; ++j) {

                    int l = filtedUrl.indexOf(keyinUrl[j]);

                    if (l != -1) {
                        return l + keyinUrl[j].length();
                    }
                }
            }
            return -1;
        }

        public String getLoginCallbackUrl(){
            if(filtedUrl ==null){
                return null;
            }
            Uri uri = Uri.parse(filtedUrl);
            if(uri==null){
                return null;
            }
            // wvLoginCallback wins, and wvlogoutcallback is read only when the first is missing or
            // empty.
            String jscallback = uri.getQueryParameter("wvLoginCallback");
            if(TextUtils.isEmpty(jscallback)){
                jscallback = uri.getQueryParameter("wvlogoutcallback");
            }
            // Only dotted JavaScript identifiers pass, such as "app.onLogin" or "$cb". A value
            // like "cb()" or "a.b-c" yields null, so only such names reach the String.format calls
            // in onMessage.
            if (jscallback != null && !jscallback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
                return null;
            }
            return jscallback;
        }

        public String getRedirectUrl(String defRedirect){
            if(filtedUrl ==null){
                return "";
            }
            String decodeFiltedUrl = "";
            int i = getNextUrl(filtedUrl);
            // Needs at least two characters after the key. For "x?redirect_url=abc&y=1", i is 15
            // and the substring from 15 is "abc&y=1". That is cut at the first "&" to "abc", then
            // passed to MyUrlEncoder.decode with UTF-8.
            if(i != -1 && (i+1) < filtedUrl.length()) {
                String next = filtedUrl.substring(i);
                if (next != null && next.length() > 0) {
                    int j = next.indexOf("&");
                    if (j != -1) {
                        next = next.substring(0, j);
                    }
                    decodeFiltedUrl = MyUrlEncoder.decode(next, "UTF-8");
                }
            }
            return decodeFiltedUrl;
        }

        public String getFiltedUrl(){
            return filtedUrl;
        }
    }
}
