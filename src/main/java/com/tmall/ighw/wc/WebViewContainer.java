/*
 * Lets page JavaScript query the hosting WebView through both JavascriptInterface annotations. It
 * reports the version of a registered JS plugin or embedded view, the WindVane environment name,
 * and a fixed container version. Empty names and unregistered objects give 0, and objects without
 * version information give 1.
 */
package com.tmall.ighw.wc;

import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tmall.ighw.wc.annotations.Version;
import com.tmall.ighw.wc.plugins.VersionPlugin;

public class WebViewContainer {

    private final IWVWebView webView;

    public WebViewContainer(IWVWebView wvWebView) {
        webView = wvWebView;
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public int getPluginVersion(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        } else {
            Object obj = webView.getJsObject(name);
            if (obj == null) {
                return 0;
            } else {
                // A VersionPlugin's own getVersion takes priority over a @Version annotation on
                // the plugin's class. With neither, the version is 1.
                return obj instanceof VersionPlugin ? ((VersionPlugin) obj).getVersion() : (obj.getClass().getAnnotation(Version.class) == null)? 1 : obj.getClass().getAnnotation(Version.class).value();
            }
        }
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public int getEmbedViewVersion(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }

        WVEVManager.WVEmbedViewInfo info = WVEVManager.getEv(name);
        if (info == null) {
            return 0;
        }

        Class<?> clazz = null;
        ClassLoader ClassLoaderTmp = info.getClassLoader();
        // The class is loaded through the embed view's own class loader when it has one, and
        // through Class.forName otherwise. A class that cannot be found is treated like one
        // without @Version and reports 1.
        try {
            if (ClassLoaderTmp == null) {
                clazz = Class.forName(info.getClassName());
            } else {
                clazz = ClassLoaderTmp.loadClass(info.getClassName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Version version = clazz != null ? clazz.getAnnotation(Version.class) : null;
        if (version == null) {
            return 1;
        }

        return version.value();
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public String getEnv() {
        EnvEnum env = GlobalConfig.env;
        // An unset environment yields an empty string rather than null.
        return env == null ? "" : env.name();
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public int getVersion() {
        return 4;
    }
}
