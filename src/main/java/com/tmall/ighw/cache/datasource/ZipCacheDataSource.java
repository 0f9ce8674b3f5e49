/*
 * Serves web resources from installed zip caches by mapping a URL's host and path to an extracted
 * file on disk. get builds the lookup key, and loadPath waits up to a configurable timeout for
 * ZipCacheManager to report the cache ready. It then queries the WVCache database for the newest
 * enabled, unexpired entry, and get opens that file as a ResourceItem typed by the URL extension.
 * Configuration callbacks refresh the shared timeout field.
 */
package com.tmall.ighw.cache.datasource;

import android.database.Cursor;
import android.os.SystemClock;

import com.tmall.ighw.cache.Request;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.cache.WVCacheDB;
import com.tmall.ighw.cache.zip.ZipCacheManager;
import com.tmall.ighw.common.storage.IReadableStorage;
import com.tmall.ighw.common.utility.MimeTypeParser;
import com.tmall.ighw.common.utility.UrlUtils;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.configcenter.IConfigListener;
import com.tmall.ighw.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * WindVane兼容的本地资源缓存。只会从zip里查找资源，并且读取时
 * 会有tiemout（默认20秒）避免预置包未就绪导致的访问接口未响应。
 * @see ZipCacheManager
 */
public class ZipCacheDataSource implements IReadableStorage<Request, ResourceItem>, IConfigListener {
    private static final String CONFIG_TIMEOUT_FOR_ZIP_CACHE = "config_timeout_to_query_zip_cache";
    /**
     * Milliseconds loadPath may wait for readiness, compared against elapsedRealtime differences.
     */
    private int timeout;

    public ZipCacheDataSource() {
        Configuration.getInstance().addListener(CONFIG_TIMEOUT_FOR_ZIP_CACHE, this);
        // Called by hand so timeout is set before the first get; the null value is harmless
        // because the setting is re-read.
        onConfigChanged(CONFIG_TIMEOUT_FOR_ZIP_CACHE, null);
    }

    @Override
    public void onConfigChanged(String key, String value) {
        // Ignores key and value, reads the current setting, and falls back to 20000 ms.
        timeout = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault(CONFIG_TIMEOUT_FOR_ZIP_CACHE, (String) null), 20000);
    }

    @Override
    public ResourceItem get(Request resource) throws IOException {
        String uri = UrlUtils.getHostAndPath(resource.getUrl());
        String path = loadPath(uri);
        if (path == null) {
            return null;
        }
        // A missing indexed file throws FileNotFoundException here; the returned item owns this
        // open stream, so its consumer must close it.
        FileInputStream fileInputStream = new FileInputStream(path);
        MimeTypeParser mimeTypeParser = MimeTypeParser.getInstance();
        String mimeType = mimeTypeParser.getMimeType(UrlUtils.getExtension(resource.getUrl()));
        return new ResourceItem(fileInputStream, null, getStorageId(), path, mimeType);
    }

    private String loadPath(String host) {
        long start = SystemClock.elapsedRealtime();
        boolean ready = ZipCacheManager.getInstance().isCacheReady();
        // Polls every 200 ms, so the default 20000 ms allows about 100 checks.
        while (!ready) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long elapsed = SystemClock.elapsedRealtime() - start;
            if (elapsed > timeout) {
                Logger.utEvent("Cache", "Zip", 19999, "timeout_to_install_preset_zip", String.valueOf(elapsed), null, null);
                // The query below still runs after a timeout, so rows already indexed can be
                // served.
                break;
            }
            ready = ZipCacheManager.getInstance().isCacheReady();
        }
        String nowStr = String.valueOf(System.currentTimeMillis());
        // A row is live when its own expireTime is set and in the future, when it and its cache
        // both have 0, or when it has 0 and the cache's expireTime is in the future; with now
        // 1000, resInfo 0 and cacheInfo 1500 is live, while resInfo 900 is not.
        String conditionTemplate = "((resInfo.expireTime > 0 and resInfo.expireTime > %s) or (resInfo.expireTime == 0 and cacheInfo.expireTime == 0) or (resInfo.expireTime == 0 and cacheInfo.expireTime > 0 and cacheInfo.expireTime > %s))";
        String condition = String.format(conditionTemplate, nowStr, nowStr);
        // LitePal.use switches a global database, so this takes the same lock WVCacheSupport holds
        // while switching.
        synchronized (LitePalSupport.class) {
            Cursor cursor = null;
            try {
                LitePal.use(WVCacheDB.getInstance());
                // The key binds to the ? placeholder; the most recently built enabled cache wins,
                // and limit 1 keeps that row.
                cursor = LitePal.findBySQL(String.format("%s where %s and %s order by cacheInfo.buildTime desc limit %s"
                        , "select resInfo.path, cacheInfo.md5 from resInfo left join cacheInfo on resInfo.cacheMd5=cacheInfo.md5"
                        , "resInfo.url =? and cacheInfo.enable=1", condition, "1"), host);
                if (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String md5 = cursor.getString(1);
                    // Existing file can be found by md5 and path.
                    path = String.format("%s/%s", md5, path);
                    // Resolves to cacheRoot/md5/path, so md5 abc and path js/a.js give
                    // cacheRoot/abc/js/a.js.
                    File file = new File(ZipCacheManager.getInstance().getCacheRoot(), path);
                    return file.getAbsolutePath();
                }
            }  finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Runs even when the query throws, so LitePal is not left on WVCacheDB.
                LitePal.useDefault();
            }
            return null;
        }
    }
    @Override
    public int getStorageId() {
        return ResourceItem.TYPE_ZIP;
    }
}
