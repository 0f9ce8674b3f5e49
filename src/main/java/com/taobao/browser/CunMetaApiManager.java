package com.taobao.browser;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The meta APIs of the browser screens: after a page loads, each API whose meta names the page
 * carries gets those metas.
 */
class CunMetaApiManager {
    /** Meta APIs of other bundles, loaded by name when their bundle is in the app. */
    private static final String[] META_API_CLASSES = {"com.taobao.cun.bundle.share.support.ShareBrowserMetaApi"};
    private static final List<BrowserFacade.MetaApi> metaApis = new CopyOnWriteArrayList<>();
    private static boolean loaded;

    static synchronized void init() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String name : META_API_CLASSES) {
            try {
                metaApis.add((BrowserFacade.MetaApi) Class.forName(name).newInstance());
            } catch (Exception e) {
                // that bundle is not in the app
            }
        }
    }

    static void tryCallMetaApiIfAvailable(Activity activity, BrowserHybridWebView webView, Map<String, String> meta) {
        for (BrowserFacade.MetaApi api : metaApis) {
            Map<String, String> own = new HashMap<>();
            for (String key : api.getMetaKeys()) {
                if (meta.containsKey(key)) {
                    own.put(key, meta.get(key));
                }
            }
            if (!own.isEmpty()) {
                api.onGetMetaInfo(activity, webView, own);
            }
        }
    }
}
