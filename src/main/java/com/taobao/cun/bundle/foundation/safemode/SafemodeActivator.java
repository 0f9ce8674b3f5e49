/*
 * Bundle activator that wires a safe-mode watcher into app start-up, but only outside the Taobao
 * environment. selfStart reads URL suffixes from the init params and builds the SafeWatcher with
 * level callbacks. It then tells the watcher when the bundle batch start finishes and forwards
 * caught crashes to it. Level callbacks send a SafeLevelInfo to each "safemode" feature. Level 2
 * also wipes app data, at most once per ten minutes, tracked in private preferences.
 */
package com.taobao.cun.bundle.foundation.safemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.framework.BundleExtFeature;
import com.taobao.cun.bundle.framework.lifecycle.BundleLifeCycleCallback;
import com.tmall.SafeModeContext;
import com.tmall.SafeWatcher;
import com.tmall.interfae.ISafeModeLevelCallback;
import com.tmall.util.SafeModeDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@BundleActivator

public class SafemodeActivator extends IniBundleActivator {


    SafeWatcher watcher;
    /**
     * Hold the trimmed pre-url-suffix and pro-url-suffix params; they become null when the params
     * lack those keys.
     */
    String preUrl = "",proUrl= "";
    @Override
    public void selfStart(Map<String, Object> params) {
        // Params must be parsed first because initSafeMode copies preUrl and proUrl into the
        // context.
        parseInitParams(params);
        super.selfStart(params);
        if (!CunAppContext.isTaobaoEnv()) {
            initSafeMode();
            registerBundleLifeCycleCallback();

            MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {
                @Override
                public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
                    // Each crash the reporter catches is forwarded to the watcher singleton.
                    SafeWatcher.getInstance().onCrash();
                    return null;

                }
            });


        }
    }
    private void parseInitParams(Map<String, Object> params) {
        preUrl  = (String)params.get("pre-url-suffix");
        if (preUrl != null) {
            preUrl = preUrl.trim();
        }
        proUrl = (String)params.get("pro-url-suffix");
        if (proUrl != null) {
            proUrl = proUrl.trim();
        }
    }
    public void registerBundleLifeCycleCallback() {
        BundlePlatform.registerBundleLifeCycleCallback(new BundleLifeCycleCallback() {
            @Override
            public void onBatchBundleStart(int batchStartTime) {
                // The null check covers a callback arriving before the watcher exists; this runs
                // on the main thread.
                if (watcher != null) {
                    watcher.onStartFinished();
                }
            }

            @Override
            public int getThreadMode() {
                return MODE_MAIN_THREAD;
            }

        });
    }

    public void initSafeMode() {
        final SafeModeContext smContext = new SafeModeContext(CunAppContext.getApplication(), CunAppContext.getVersionName(),
            CunAppContext.getTTID(), CunAppContext.isReleaseMode());
        Log.v("SAFEMODE","isProduct = " + smContext.release + ",ttid = " + smContext.ttid + ",version = " +
                smContext.version);
        smContext.fetchRemoteConfig = true;
        smContext.preUrlSuffix = preUrl;
        smContext.proUrlSuffix = proUrl;
        smContext.forceGray = false;
        smContext.fetchAsync = true;
        // The watcher returned here is kept for the lifecycle callback.
        watcher = SafeWatcher.getInstance().init(smContext)
            .setLevelCallback(new ISafeModeLevelCallback() {
                @Override

                public void processLvl1()

                {
                    Log.d("SAFEMODE","processLevl1");
                    SafeLevelInfo info = new SafeLevelInfo(1);
                    notifySafeFeature(info);

                }

                @Override
                public void processLvl2() {
                    Log.d("SAFEMODE","processLevl2");
                    long cleanTime =
                        getSharePreferences().getLong("SAFE_MODE_CLEAN", -1);
                    // cleanTime defaults to -1, so the first call always proceeds; after a clean
                    // at t ms, a call at t+300000 returns early since 300000 <= 600000.
                    if (System.currentTimeMillis() - cleanTime <= 10 * 60 * 1000) {// 10分钟内只执行一次

                        return;


                    }
                    List<String> otherDirs = new ArrayList<String>();
                    Log.d("SAFEMODE","清除系统所有数据");
                    // Besides the default app data, the app_SGLib folder inside the app's data
                    // directory (the cache dir's parent) is cleared.
                    otherDirs.add(
                        new String(smContext.context.getCacheDir().getParent() + "/app_SGLib"));
                    SafeModeDataManager.getInstance().clearAppData(smContext.context,null,otherDirs); // 二级防御，清系统所有数据
                    SafeLevelInfo info = new SafeLevelInfo(2);
                    notifySafeFeature(info);
                    // commit writes synchronously, so the timestamp is stored before the callback
                    // returns.
                    getSharePreferences().edit()

                        .putLong("SAFE_MODE_CLEAN",
                            System.currentTimeMillis()).commit();
                }
            });


    }
    public void notifySafeFeature(SafeLevelInfo info) {
        // Only features registered as "safemode" with SafeLevelInfo input and Void output are
        // called; none found means nothing happens.
        List features = BundlePlatform.getBundleManager().getAllFeaturesByNameAndIO("safemode", SafeLevelInfo.class, Void.class);
        if (features == null || features.size() == 0) {
            return;
        }
        for (BundleExtFeature feature : (List<BundleExtFeature>) features){
            feature.provide(info);
        }
    }
    @Override
    public void selfStop() {
        super.selfStop();
    }
    /**
     * Private "SAFEMODE" preferences, holding the SAFE_MODE_CLEAN timestamp.
     */
    public SharedPreferences getSharePreferences() {
        return BundlePlatform.getContext().getSharedPreferences("SAFEMODE", Context.MODE_PRIVATE);
    }

}
