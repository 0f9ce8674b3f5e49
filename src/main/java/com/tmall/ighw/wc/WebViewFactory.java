/*
 * Creates configured WebViews and keeps process-wide WebView state in static fields. genWebView
 * chooses the UC engine unless supportUC rejects the device or configuration asks for Chromium,
 * then appends the extra user agent and applies fixed settings. Because of this, setExtUserAgent
 * affects only WebViews made afterwards. initUC polls the UC core type and caches it for
 * isUCReady, and initWebCache only forwards to WebCacherManager.
 */
package com.tmall.ighw.wc;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCUtils;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.tmall.ighw.configcenter.ConfigNotFoundException;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.cache.IWebCache;
import com.tmall.ighw.wc.cache.WebCacherManager;
import com.tmall.ighw.wc.webkit.WebKitType;
import com.tmall.ighw.wc.webkit.WebSettingsHolder;
import com.tmall.ighw.wc.webkit.WebViewHolder;

import org.json.JSONObject;

public class WebViewFactory {

    private static final String CONFIG_WEBKIT_TYPE = "config_webkit_type";
    private static final String CONFIG_UC_BLACKLIST = "config_uc_core_blacklist";

    private static boolean debug = false;
    private static String extUserAgent;
    /**
     * Holds the last core type read by initUC. It stays 0 until the first read, and isUCReady
     * compares it with 3.
     */
    private static int coreType;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        WebViewFactory.debug = debug;
    }

    public static String getExtUserAgent() {
        return extUserAgent;
    }

    public static void setExtUserAgent(String extUserAgent) {
        WebViewFactory.extUserAgent = extUserAgent;
    }

    public static boolean isUCReady() {
        return coreType == 3;
    }

    /**
     * Returns false on x86 devices. Otherwise it returns false only when the JSON blacklist config
     * lists this Build.BRAND and Build.MODEL with an osVer of "*", the exact SDK level, or an
     * inclusive range "a-b" containing that level. A missing config, an empty object, an unlisted
     * brand or model (getJSONObject throws) or any parse error gives true.
     */
    public static boolean supportUC() {
        if(WVUCUtils.isArchContains("x86")){
            Logger.debug(Constants.MODULE_NAME, "Init", "not support for x86 devices");
            return false;
        }

        String ucCoreBlacklist;
        try {
            ucCoreBlacklist = Configuration.getInstance().getConfig(CONFIG_UC_BLACKLIST);
        } catch (ConfigNotFoundException e) {
            return true;
        }

        if (ucCoreBlacklist == null) {
            return true;
        }

        try {
            JSONObject usUcCore = new JSONObject(ucCoreBlacklist);
            if (usUcCore.length() == 0) {
                return true;
            }

            JSONObject brandJson = usUcCore.getJSONObject(Build.BRAND);
            JSONObject modelJson = brandJson.getJSONObject(Build.MODEL);
            String osVer = modelJson.getString("osVer");
            if ("*".equals(osVer)) {
                Logger.debug(Constants.MODULE_NAME, "Init", "disable for all version");
                return false;
            }

            if (!osVer.contains("-") && String.valueOf(Build.VERSION.SDK_INT).equals(osVer)) {
                Logger.debug(Constants.MODULE_NAME, "Init", "disable for version " + osVer);
                return false;
            }

            // For example, osVer "21-23" disables SDK 21, 22 and 23 and allows 24. A single number
            // that differs from the SDK level, or a value with more than one dash, reaches the
            // final return true.
            String vers[] = osVer.split("-");
            if (vers.length == 2) {
                Integer ver0 = Integer.parseInt(vers[0]);
                Integer ver1 = Integer.parseInt(vers[1]);
                final boolean support = !(Build.VERSION.SDK_INT >= ver0 && Build.VERSION.SDK_INT <= ver1);
                if (!support) {
                    Logger.debug(Constants.MODULE_NAME, "Init", "disable for version " + osVer);
                }
                return support;
            }
        } catch (Exception e) {
            Logger.debug(Constants.MODULE_NAME, "Init", "failed to check support uc: " + e.getMessage());
            return true;
        }

        return true;
    }

    /**
     * Returns null when config_webkit_type is missing or does not name a WebKitType constant,
     * since valueOf throws and every Throwable is swallowed.
     */
    public static WebKitType getExpectWebKitType() {
        try {
            String type = Configuration.getInstance().getConfig(CONFIG_WEBKIT_TYPE);
            return WebKitType.valueOf(type);
        } catch (ConfigNotFoundException e) {
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Only an explicit CHROMIUM type overrides UC. A null or UC type uses UC whenever supportUC
     * allows it.
     */
    public static WebViewHolder genWebView(Context context) {
        WebKitType type = getExpectWebKitType();
        WebViewHolder webView;
        if (supportUC() && type != WebKitType.CHROMIUM) {
            webView = new WebViewHolder(context, WebKitType.UC);
        } else {
            webView = new WebViewHolder(context, WebKitType.CHROMIUM);
        }

        // 长按监听
        webView.setOnLongClickListener(null);
        if (!TextUtils.isEmpty(extUserAgent)) {
            webView.setUserAgentString(webView.getUserAgentString() + " " + extUserAgent);
        }

        // 属性设置
        WebSettingsHolder cfg = webView.getWebSettings();
        // File URLs may not read other files or other origins. Pages honor the viewport meta width
        // and are zoomed out to fit, and media may play without a user gesture.
        cfg.setAllowFileAccessFromFileURLs(false);
        cfg.setAllowUniversalAccessFromFileURLs(false);
        cfg.setLoadWithOverviewMode(true);
        cfg.setUseWideViewPort(true);
        cfg.setMediaPlaybackRequiresUserGesture(false);

        return webView;
    }

    /**
     * Blocks the calling thread, reading the core type every 300 ms until it equals 3. A positive
     * waitTime caps the wait, while zero or less polls without limit. For waitTime 1000, reads
     * happen at about 0, 300, 600 and 900 ms, and the loop stops when timeLeave reaches -200. An
     * interrupt ends polling early, and either way the result is isUCReady().
     */
    public static boolean initUC(long waitTime) {
        if (isUCReady()) {
            return true;
        }

        long timeLeave = waitTime;
        while (true) {
            if (waitTime > 0 && timeLeave <= 0) {
                break;
            }

            coreType = WVUCWebView.getCoreType();
            if (coreType == 3) {
                break;
            }
            try {
                int interval = 300;
                Thread.sleep(interval);
                Logger.debug(Constants.MODULE_NAME, "Init", "read core type... " + coreType);
                timeLeave -= interval;
            } catch (Exception e) {
                Logger.debug(Constants.MODULE_NAME, "Init", "waiting for core type read, Exception : " + e.getMessage());
                break;
            }
        }

        final boolean inited = isUCReady();
        if (!inited) {
            Logger.debug(Constants.MODULE_NAME, "Init", "read uc core type timeout: " + coreType);
            return false;
        }

        Logger.debug(Constants.MODULE_NAME, "Init", "read uc core type success: " + coreType);
        return true;
    }

    public static void initWebCache(IWebCache cache) {
        WebCacherManager.initWebCache(cache);
    }
}
