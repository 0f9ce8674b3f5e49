/*
 * Persists an ad bundle to internal storage as JSON and keeps each ad's bitmap in a per-namespace
 * content directory, one file per map key. saveBundle writes the JSON, prepares the directory and,
 * when asked, writes the bitmaps. loadBundle parses the JSON, drops it if the advertisement check
 * fails, then reads each bitmap back into its ad. Both catch every Throwable, log it with its
 * class, message and first stack frames, and return null or false instead of throwing.
 */
package com.taobao.alimama.cpm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.alimama.io.InternalStorageHelper;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.muniontaobaosdk.util.TaoLog;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class AdLocalCache {

    private String contentCacheDir;
    private String cacheName;
    private static final String defaultNamespace = "alimama";

    AdLocalCache(@NonNull String namespace) {
        // For a namespace "home", the content directory is alimama/content_home and the JSON file
        // is munion_home under the alimama namespace.
        contentCacheDir = defaultNamespace + File.separator + String.format("content_%s", namespace);
        cacheName = String.format("munion_%s", namespace);
    }

    /**
     * The md5 of the image URL is passed with each bitmap read and write; an ad without an image
     * URL gives null instead.
     */
    private String getImageMd5(CpmAdvertise advertise) {
        if (TextUtils.isEmpty(advertise.imageUrl)) {
            return null;
        }
        return SdkUtil.md5(advertise.imageUrl);
    }

    public CpmAdvertiseBundle loadBundle(Context context) {
        try {
            long startTime = System.currentTimeMillis();
            String json = InternalStorageHelper.readString(context, defaultNamespace, cacheName);
            // A missing or empty cache is reported as a no_data failure and yields null.
            if (TextUtils.isEmpty(json)) {
                AppMonitor.Alarm.commitFail("Munion", "new_load_cpm_data", "0", "no_data");
                return null;
            }
            CpmAdvertiseBundle cache = JSON.parseObject(json, CpmAdvertiseBundle.class);
            // A bundle whose ads fail checkAdvertises is discarded and the raw JSON is logged; a
            // null parse result or null map throws here and ends in the catch.
            if(!CpmAdHelper.checkAdvertises(cache.advertises.values(), false)) {
                UserTrackLogs.trackCustomLog("new_load_cpm_data_fail", "ex=DataException,data=" + json);
                return null;
            }
            int count = 0;
            Iterator<Map.Entry<String, CpmAdvertise>> iterator = cache.advertises.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CpmAdvertise> entry = iterator.next();
                String fName = contentCacheDir + File.separator + entry.getKey();
                // Each ad's bitmap field is overwritten with what is read from the file named by
                // its map key; a null result keeps the ad in the bundle and only leaves it out of
                // the count.
                entry.getValue().bitmap = InternalStorageHelper.readBitmap(context, fName, getImageMd5(entry.getValue()));
                if (entry.getValue().bitmap != null) {
                    count += 1;
                }
            }
            TaoLog.Logd("AlimamaSdk", "Load local cache using time " + (System.currentTimeMillis() - startTime) + " ms");
            // count is the number of ads that got a bitmap back, so two of three gives
            // bitmap_count=2.
            AppMonitor.Alarm.commitSuccess("Munion", "new_load_cpm_data", "bitmap_count=" + count);
            return cache;
        } catch (Throwable e) {
            UserTrackLogs.trackCustomLog("new_load_cpm_data_fail", String.format(Locale.US, "ex=%s,msg=%s,ns=%s,%s", e.getClass().getSimpleName(), e.getMessage(), cacheName, SdkUtil.stackTraceToString(e, 0, 5)));
            return null;
        }
    }

    public boolean saveBundle(Context context, CpmAdvertiseBundle bundle, boolean writeImage) {
        try {
            long startTime = System.currentTimeMillis();
            boolean result = InternalStorageHelper.writeString(context, JSON.toJSONString(bundle), defaultNamespace, cacheName);
            // result accumulates with &=, which does not short-circuit: every step still runs, and
            // one failed step makes the return false.
            result &= InternalStorageHelper.prepareDirectory(context, contentCacheDir, null);
            if (writeImage) {
                for (Map.Entry<String, CpmAdvertise> entry : bundle.advertises.entrySet()) {
                    String fName = contentCacheDir + File.separator + entry.getKey();
                    result &= InternalStorageHelper.writeBitmap(context, entry.getValue().bitmap, fName, getImageMd5(entry.getValue()));
                }
            }
            // Success is committed even when result is false; the ret value carries the outcome.
            AppMonitor.Alarm.commitSuccess("Munion", "new_write_cpm_data", "ret=" + result);
            TaoLog.Logd("AlimamaSdk", "Write local cache using time " + (System.currentTimeMillis() - startTime) + " ms");
            return result;
        } catch (Throwable e) {
            UserTrackLogs.trackCustomLog("new_write_cpm_data_fail", String.format(Locale.US, "ex=%s,msg=%s,ns=%s,%s", e.getClass().getSimpleName(), e.getMessage(), cacheName, SdkUtil.stackTraceToString(e, 0, 5)));
            return false;
        }
    }
}
