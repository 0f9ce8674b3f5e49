/*
 * Bridges a resource cache to a WebView cache interface: it turns cached resources into loadable
 * URIs, wraps cached HTTP responses for the WebView, and passes cache state changes on to
 * registered updaters. The constructor registers the instance as a listener on the zip cache
 * manager singleton, which is what lets onCacheStateChanged be called. The context is used only to
 * read the package name for android.resource URIs. Lookups go through the resource repository
 * singleton and give null when nothing matches.
 */
package com.alibaba.cun.assistant.lsy.pos.cache;

import android.content.Context;
import android.util.Log;

import com.tmall.ighw.cache.ResRepository;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.cache.zip.ZipCacheManager;
import com.tmall.ighw.cache.zip.bean.CacheInfo;
import com.tmall.ighw.wc.cache.IWebCache;
import com.tmall.ighw.wc.cache.IWebCacheUpdater;
import com.tmall.ighw.wc.cache.WebCacheNofify;
import com.tmall.ighw.wc.cache.WebCacherManager;
import com.tmall.ighw.wc.webkit.WebResourceResponseHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebCacheImp implements ZipCacheManager.ICacheListener, IWebCache {
    private final static String TAG = "LsyWebCache";
    private final Context ctx;

    /**
     * Each new instance registers itself, so creating several instances registers several
     * listeners on the shared manager.
     */
    public WebCacheImp(Context ctx) {
        this.ctx = ctx;
        ZipCacheManager.getInstance().registerCacheListener(this);
    }

    @Override
    public void enableCache() {
        ZipCacheManager.getInstance().enableAllCache();
        Log.d(TAG, "WebCacheImp enableCache");

    }

    @Override
    public String getCachedFilePath(String resName) {
        ResourceItem res = ResRepository.getInstance().loadLocalCache(resName);
        if (res == null) {
            Log.d(TAG, String.format("res mismatch: %s", resName));
            return null;
        }
        String path = res.getPath();
        while (path.startsWith("/")) path = path.substring(1);
        String ret;
        switch (res.getType()) {
            case ResourceItem.TYPE_DISK:
            case ResourceItem.TYPE_ZIP:

                ret = "file:///" + path;
                break;

            case ResourceItem.TYPE_RAW:
                ret = "android.resource://" + ctx.getPackageName() + "/" + path;
                break;

            case ResourceItem.TYPE_ASSET:

                ret = "file:///android_asset/" + path;
                break;

            default:
                // Returning here skips the match log, so only resolved names are logged as
                // matches.
                return null;
        }

        Log.d(TAG, String.format("res match %s, from:%s cost:%s", resName, ResourceItem.getSource(res.getType()), String.valueOf(res.getStatistics().costTime)));

        return ret;
    }

    @Override
    public WebResourceResponseHolder loadFromCache(String url, String method, Map<String, String> reuqestHeaders) {
        ResourceItem res;
        try {
            res = ResRepository.getInstance().httpRequest(url, method, reuqestHeaders);
            if (res != null) {
                Map<String, String> headers = res.getHeaders();
                // A missing header map is created and set back on the item, so the getHeaders call
                // below returns this same map with both added entries.
                if (headers == null) {
                    headers = new HashMap<>(2);
                    res.setHeaders(headers);
                }
                // The wildcard origin header lets pages from any origin read the cached response,
                // and the source header records which storage type served it.
                headers.put("Access-Control-Allow-Origin", "*");
                headers.put("WebView-Cache-Source", ResourceItem.getSource(res.getType()));
                WebResourceResponseHolder holder = new WebResourceResponseHolder(res.getMimeType(), res.getEnCoding(), res.getInputStream());
                holder.setStatusCodeAndReasonPhrase(200, "OK");
                holder.setResponseHeaders(res.getHeaders());
                return holder;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public void onCacheStateChanged(boolean needAsk, List<CacheInfo> cacheInfoList) {
        if (cacheInfoList == null || cacheInfoList.isEmpty()) {
            Log.d(TAG, "onCacheStateChanged, cacheInfoList == null || cacheInfoList.isEmpty()");
            return;
        }
        Set<IWebCacheUpdater> updater = WebCacherManager.getUpdater();
        if (updater == null || updater.size() == 0) {
            Log.d(TAG, "onCacheStateChanged, updater == null || updater.size() == 0");
            return;
        }

        List<WebCacheNofify> nofify = new ArrayList<WebCacheNofify>();
        for (CacheInfo cacheInfo : cacheInfoList) {
            // && binds tighter than ||, so an entry is skipped when null, already enabled, or
            // silent while needAsk is false. Example: a disabled silent entry is kept only when
            // needAsk is true.
            if (cacheInfo == null || cacheInfo.isEnable() || cacheInfo.isSilent() && !needAsk) {
                Log.d(TAG, "onCacheStateChanged, cacheInfo == null || cacheInfo.isEnable() || (cacheInfo.isSilent() && !manual");
                continue;
            }
            if (nofify == null) {
                nofify = new ArrayList<WebCacheNofify>();
            }
            WebCacheNofify webCacheNofify = new WebCacheNofify();
            webCacheNofify.setEnforce(cacheInfo.isEnforce());
            webCacheNofify.setUpdateInfo(cacheInfo.getReleaseNote());
            webCacheNofify.setRollback(cacheInfo.isRollback());
            webCacheNofify.setVersion(cacheInfo.getVersion());
            webCacheNofify.setName(cacheInfo.getName());
            nofify.add(webCacheNofify);
            Log.d(TAG, "onCacheStateChanged, cacheInfo | nofify :" + cacheInfo.toString());
        }
        // Every updater gets the same list instance, which is empty when all entries were filtered
        // out.
        for (IWebCacheUpdater cacheUpdater : updater) {
            if (cacheUpdater == null) continue;
            cacheUpdater.notifyWebViewCacheUpdate(nofify);
        }
    }
}
