/*
 * Decides on each tab change whether to show a feedback popup, with counters kept in the
 * "feedback" preference storage. For tabs the config marks as auto-trigger, the visit is counted
 * first; then, if the config says a popup is due, any open popup is closed and a new one for the
 * tab's bundle URL is posted to the top activity after 500 ms. The show count is saved under the
 * config's save key for that tab.
 */
package com.taobao.cun.bundle.foundation.feedback.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.common.tabhost.TabHostChangeListener;
import com.taobao.cun.bundle.foundation.feedback.CunFeedBackService;
import com.taobao.cun.bundle.foundation.feedback.util.StorageUtil;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;

public class CunTabHostFragmentChangeListener implements TabHostChangeListener {

    /**
     * Same storage options as CunFeedbackLifecycleCallback, so both read and write the same stored
     * counters.
     */
    private ISpStorage spStorage = BundlePlatform.getService(StorageService.class).createSpStorage(
            new StorageOption(true, false, "feedback"));

    private CunFeedConfigManager feedConfigManager;

    private Handler handler;

    public CunTabHostFragmentChangeListener() {
        feedConfigManager = CunFeedConfigManager.getInstance();
        feedConfigManager.asyncUpdateConfig();
        // Main-looper handler so the delayed show runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The trigger count is added before needPopShow runs, so the current visit already counts
     * toward showing.
     */
    @Override
    public void onChange(int i, String tag) {
        //自动触发
        if (feedConfigManager.isNeedAutoTrigger(tag)) {
            //自动触发开启
            StorageUtil.addPopTriggerTimes(spStorage, tag);
        }
        //弹窗逻辑
        if (feedConfigManager.needPopShow(spStorage, tag)) {
            String popBundleUrl = feedConfigManager.getPopBundleUrl(tag);
            dismissWindow();
            // The top activity is captured now, not when the delayed show runs.
            showWindow(CunAppActivitiesManager.getTopActivityInstance(), popBundleUrl);
            // The show is counted at once, before the 500 ms delayed show actually happens.
            StorageUtil.addPopTimes(spStorage, feedConfigManager.getPopSaveKey(tag));
        }
    }

    private void dismissWindow() {
        BundlePlatform.getService(CunFeedBackService.class).closePopWindow();
    }

    private void showWindow(final Activity activity, final String bundleUrl) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BundlePlatform.getService(CunFeedBackService.class).showPopWindow(activity, bundleUrl, null);
            }
        }, 500);
    }
}
