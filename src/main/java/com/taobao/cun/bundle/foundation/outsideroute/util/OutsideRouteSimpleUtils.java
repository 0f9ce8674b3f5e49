/*
 * Converts an intent opened through the app's own scheme into the URL to load, and reports tracing
 * for it. generateOutsideRouteUrl strips the scheme prefix. When ConfigManager supplies a middle
 * URL, it has routeOutsideUrlToMiddlePage wrap the link as a parameter of that page. traceSpm
 * works on its own.
 */
package com.taobao.cun.bundle.foundation.outsideroute.util;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.outsideroute.ConfigManager;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

/**
 * 外链工具类
 */

public final class OutsideRouteSimpleUtils {

    private OutsideRouteSimpleUtils() {
        throw new IllegalStateException("shouldn't init instance");
    }

    /**
     * 得到外链的真实url
     */
    @Nullable
    public static String generateOutsideRouteUrl(@Nullable Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        // Links the config marks as ignored give null before any parsing.
        if(ConfigManager.getInstance().ignoreUri(intent.getData())) {
            return null;
        }

        Uri uri = intent.getData();
        String uriStr = uri.toString();
        if (!TextUtils.isEmpty(CunAppContext.getAppScheme())
            && CunAppContext.getAppScheme().equalsIgnoreCase(uri.getScheme())
            && !TextUtils.isEmpty(uriStr)) {
            int index = uriStr.indexOf("://");
            if (index > 0) {
                String outsideUrl = uriStr.substring(index + 3);
                if (!TextUtils.isEmpty(outsideUrl)) {
                    String middleUrl = ConfigManager.getInstance().getMiddleUrl();
                    if (!TextUtils.isEmpty(middleUrl)) {
                        return routeOutsideUrlToMiddlePage(middleUrl, outsideUrl);
                    } else {
                        return outsideUrl;
                    }
                } else if (CunAppContext.isDebugMode()) {
                    throw new IllegalStateException("plz set legal outside uri!");
                }
            }
        }
        return null;
    }

    /**
     * 将外链url转到中转页上
     */
    private static String routeOutsideUrlToMiddlePage(@NonNull String middleUrl, @NonNull String outsideUrl) {
        UrlBuilder urlBuilder;
        Uri outsideUri = Uri.parse(outsideUrl);

        String authority = StringUtil.defaultIfBlank(outsideUri.getAuthority()) + StringUtil.defaultIfBlank(
            outsideUri.getPath());
        if (StringUtil.equals(middleUrl, authority)) {
            //避免死循环用
            return outsideUrl;
        } else {
            // 将外链url作为参数传给中转页
            urlBuilder = new UrlBuilder();
            // The original URL rides along as outsideDestUrl, with skipLockScreen set to "true".
            urlBuilder.setPath(middleUrl)
                .addParam("outsideDestUrl", outsideUrl).addParam("skipLockScreen", Boolean.TRUE.toString());
            return urlBuilder.build();

        }
    }

    /**
     * Reports widget use only when both the configured trace page name and the URI's spmKey
     * parameter are non-empty; a null intent or data URI does nothing.
     */
    public static void traceSpm(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            String outsideRoutePageName = ConfigManager.getInstance().getTracePageName();
            String spmKey = uri == null ? null : uri.getQueryParameter(Constants.KEY_SPM);
            if (!TextUtils.isEmpty(outsideRoutePageName) && !TextUtils.isEmpty(spmKey)) {
                BundlePlatform.getService(
                    TraceService.class).widgetUsed(outsideRoutePageName, spmKey);
            }
        }
    }
}
