/*
 * Intercepts URLs loaded by the hybrid web view, with prefilter and filter sharing one routine.
 * Null URLs and the alipays:, alipayqr: and alipay: schemes are settled at once. Other URLs are
 * parsed and checked for a simplepay=1 payment page request. A matched request passes its signStr
 * to the AlipayProxy service from BundlePlatform, and that service's callback later sends the
 * backURL or unSuccessUrl query value to the web view's out handler.
 */
package com.taobao.cun.bundle.alipay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.TaoLog;

import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserHybridWebView;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlHelper;

import java.util.HashMap;

public class AlipayUrlFilter implements BrowserFacade.UrlFilter {
    private String TAG = "ExtraUrlFilter";

    @Override
    public boolean prefilter(String url, Activity activity, BrowserHybridWebView webview) {
        return doFilter(activity, webview, url);
    }

    @Override
    public boolean filter(String url, Activity activity, BrowserHybridWebView webview) {
        return doFilter(activity, webview, url);
    }

    /**
     * Returns true for a null URL and for the three payment schemes, whether or not the intent
     * could be started; handleAlipayUrl decides every other URL.
     */
    private boolean doFilter(Activity activity, BrowserHybridWebView webview, String url) {
        if (url == null) {
            TaoLog.e(TAG, "Error  load  url is null");
            return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipayqr:")
            || url.startsWith("alipay:")) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            if (activity != null) {
                try {
                    // ActivityNotFoundException, thrown when no installed app handles the scheme,
                    // is swallowed so the URL still counts as handled; a null activity skips the
                    // launch altogether.
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
            return true;
        }
        return handleAlipayUrl(webview, Uri.parse(url), activity);
    }

    private boolean handleAlipayUrl(final BrowserHybridWebView webview, final Uri uri, Activity activity) {
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        String path = uri.getPath();
        final HashMap<String, String> params = UrlHelper.parseQuery(uri.getEncodedQuery());
        // A request without simplepay=1 returns false and is left to normal loading; for example a
        // query of simplepay=0 gives false here.
        if (!"1".equals(params.get("simplepay"))) {
            return false;
        }
        // The two test hosts match only in debug mode, while the third host matches in any mode.
        if ((CunAppContext.isDebugMode() && ("d.wapa.taobao.com".equals(host) || "d.waptest.taobao.com".equals(host))) || "d.m.taobao.com".equals(host)) {
            if ("/goAlipay.htm".equals(path)) {
                final String signStr = params.get("signStr");
                AlipayProxy service = BundlePlatform.getService(AlipayProxy.class);
                if (StringUtil.isNotBlank(signStr)) {
                    // The payment runs asynchronously, so true is returned at once and the
                    // follow-up page is chosen later in the callback, which captures params and
                    // webview for that.
                    service.alipay(activity, signStr, new AlipayProxy.RequestCallback() {
                        @Override
                        public void onSuccess(String display, String resultStatus, String result) {
                            String backURL = params.get("backURL");
                            // A blank or missing backURL, like a blank unSuccessUrl on failure,
                            // leaves the current page as it is.
                            if (StringUtil.isNotBlank(backURL)) {
                                if (webview.getOutHandler() != null) {
                                    // message 59 hands the url over to the web view's handler
                                    webview.getOutHandler().obtainMessage(59, backURL).sendToTarget();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String display, String resultStatus, String result) {
                            String unSuccessUrl = params.get("unSuccessUrl");
                            if (StringUtil.isNotBlank(unSuccessUrl)) {
                                if (webview.getOutHandler() != null) {
                                    webview.getOutHandler().obtainMessage(59, unSuccessUrl).sendToTarget();
                                }
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

}
