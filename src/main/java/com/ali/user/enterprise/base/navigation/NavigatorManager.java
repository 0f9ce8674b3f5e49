/*
 * Lazily created singleton that opens a URL in a web page. If the data provider supplies a web
 * view class, that class is started with the URL under "UrlKey". Otherwise WebViewActivity builds
 * its own calling intent. Every path does nothing when context is null. Each intent gets
 * FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can start it.
 */
package com.ali.user.enterprise.base.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.enterprise.base.webview.WebViewActivity;

public class NavigatorManager {
    private NavigatorManager() {

    }

    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile NavigatorManager navigatorManager;

    public static NavigatorManager getInstance() {
        if (navigatorManager == null) {
            synchronized (NavigatorManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (navigatorManager == null) {
                    navigatorManager = new NavigatorManager();
                }
            }
        }
        return navigatorManager;

    }

    public void navToWebViewPage(Context context, String url) {
        if (DataProviderFactory.getDataProvider().getWebViewClass() != null) {
            navToWebViewPage(context, url, null, DataProviderFactory.getDataProvider().getWebViewClass());
        } else {
            if (context != null) {
                Intent intent = WebViewActivity.getCallingIntent(context, url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public void navToWebViewPage(Context context, String url, Bundle bundle) {
        if (DataProviderFactory.getDataProvider().getWebViewClass() != null) {
            navToWebViewPage(context, url, bundle, DataProviderFactory.getDataProvider().getWebViewClass());
        } else {
            if (context != null) {
                Intent intent = WebViewActivity.getCallingIntent(context, url);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public void navToWebViewPage(Context context, String url, Bundle bundle, Class webViewClass) {
        if (context != null) {
            Intent webIntent = new Intent(context, webViewClass);
            webIntent.putExtra("UrlKey", url);
            if (bundle != null) {
                // Bundle extras are added after the URL, so a bundle entry named "UrlKey" replaces
                // the url argument.
                webIntent.putExtras(bundle);
            }
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

}
