/*
 * Configures the Phenix image library once, and manages its local scheme handlers. onInit routes
 * logging first, installs the key, strategy, network, disk-cache and scheduler settings, builds
 * Phenix, then sets up the decoder pool and statistics. onCreate and onDestroy register and
 * unregister the three scheme handlers as a pair. All three methods synchronize on the class and
 * use flags so that repeated calls do nothing.
 */
package com.taobao.cun.bundle.foundation.media.phenix;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.phenix.extend.FilenSchemeHandler;
import com.taobao.cun.bundle.foundation.media.phenix.extend.FilesSchemeHandler;
import com.taobao.cun.bundle.foundation.media.phenix.extend.MediaSchemeHandler;
import com.taobao.pexode.Pexode;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.StatMonitor4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;

/**
 * initializer for the phenix library
 */
public final class PhenixInitializer {
    private static final String TAG = "PhenixInitializer";
    /**
     * True between onCreate and onDestroy, so the handlers are never registered or unregistered
     * twice.
     */
    private static volatile boolean sCreate;
    private static volatile boolean sInited;

    private static final FilenSchemeHandler FILEN_SCHEME_HANDLER = new FilenSchemeHandler();
    private static final FilesSchemeHandler FILES_SCHEME_HANDLER = new FilesSchemeHandler();
    private static final MediaSchemeHandler MEDIA_SCHEME_HANDLER = new MediaSchemeHandler();

    public static synchronized void onInit(@NonNull Context context) {
        if (sInited) {
            return;
        }

        // route phenix logs to the cun Logger
        UnitedLog.setFormatLog(new CunMediaFormatLog());
        // Debug builds use a lower minimum log level (3) than release builds (6).
        if (CunAppContext.isDebugMode()) {
            UnitedLog.setMinLevel(3);
        } else {
            UnitedLog.setMinLevel(6);
        }

        Phenix.instance().with(context);
        Phenix.instance().skipGenericTypeCheck(true);

        Phenix.instance().setCacheKeyInspector(new CacheKeyGenerator());
        Phenix.instance().setModuleStrategySupplier(new CunModuleStrategySupplier());

        TBNetwork4Phenix.setupHttpLoader(context);


        // use the cun storage as phenix disk cache
        try {
            // A RuntimeException from the disk cache setup is logged, and initialization continues
            // without the cun disk caches.
            Phenix.instance().diskCacheBuilder().with(new CunDiskCacheSupplier());
        } catch (RuntimeException e) {
            UnitedLog.e(TAG, "init disk cache error=%s", e);
        }

        // 初始化后台线程池
        TBScheduler4Phenix.setupScheduler(true, true);

        // build() runs only after every loader, cache, key, strategy and scheduler setting above
        // is in place.
        Phenix.instance().build();

        // 初始化图片解码过程中的pool
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        // The decoder's byte pool comes from Phenix's own pool builder.
        Pexode.prepare(context);

        // 开启流量统计
        StatMonitor4Phenix.setupFlowMonitor(context, new CunNetworkAnalyzer(), 20);
        // 开启网络质量监控
        TBNetwork4Phenix.setupQualityChangedMonitor();
        UnitedLog.i(TAG, "PhenixInitializer onCreate, application=%s", context);

        // The flag is set only at the end, so an exception partway through leaves it false and a
        // later call repeats the whole setup.
        sInited = true;
    }

    public static synchronized void onCreate() {
        if (!sCreate) {
            Phenix.instance().registerLocalSchemeHandler(FILEN_SCHEME_HANDLER);
            Phenix.instance().registerLocalSchemeHandler(FILES_SCHEME_HANDLER);
            Phenix.instance().registerLocalSchemeHandler(MEDIA_SCHEME_HANDLER);
            sCreate = true;
        }
    }

    public static synchronized void onDestroy() {
        if (sCreate) {
            Phenix.instance().unregisterLocalSchemeHandler(FILEN_SCHEME_HANDLER);
            Phenix.instance().unregisterLocalSchemeHandler(FILES_SCHEME_HANDLER);
            Phenix.instance().unregisterLocalSchemeHandler(MEDIA_SCHEME_HANDLER);
            sCreate = false;
        }
    }
}
