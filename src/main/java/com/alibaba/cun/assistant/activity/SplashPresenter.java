/*
 * Helper for the splash screen. It starts launch timing and, when the main page is entered,
 * submits three background tasks to the shared thread pool: refresh the user profile if needed,
 * load the home config, and bind the user for push. It also decides whether the ad page is shown,
 * which needs both a remote switch and an ad file on disk.
 */
package com.alibaba.cun.assistant.activity;

import android.content.Context;

import com.alibaba.cun.assistant.HomeConfigRunnable;
import com.alibaba.cun.assistant.account.LoginTask;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.push.PushService;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;

import java.io.File;

public class SplashPresenter {


    public void onCreate(Context context) {
        PerformanceTiming.onLaunchStart(context);
    }

    public void launchMain() {
        // Tasks are submitted without waiting for them, so they may run concurrently while the
        // caller moves on at once.
        ThreadPool.getInstance().getPool().submit(new UpdateProfileRunnable());
        ThreadPool.getInstance().getPool().submit(new HomeConfigRunnable());
        ThreadPool.getInstance().getPool().submit(new BindUserRunnable());
    }

    public boolean hasAd() {
        // Enabled by default when the config key is absent; only the string "true", in any case,
        // enables it.
        boolean isEnableSplash = Boolean.parseBoolean(BundlePlatform.getService(ConfigCenterService.class).getConfig("enableSplashImage", "true"));

        File adFile = AdManager.getAdFile();
        // A null or missing file means no ad, so the splash goes straight to the lock-screen flow.
        boolean haveAdFile = adFile != null && adFile.exists();
        return isEnableSplash && haveAdFile;
    }

    static class UpdateProfileRunnable implements Runnable {

        @Override
        public void run() {
            // The profile is requested when none is cached, or when the cached station lacks a
            // latitude or a longitude. Any error is swallowed so the pool thread carries on.
            try {
                AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
                if (accountCAService.getUserProfile() == null) {
                    LoginTask loginTask = new LoginTask();
                    loginTask.requestProfile(false, true);
                } else {
                    AccountProfile accountProfile = accountCAService.getUserProfile();
                    // A null station skips the refresh; only a present station with a blank
                    // coordinate triggers it.
                    if (accountProfile != null
                        && accountProfile.station != null
                        && (StringUtil.isBlank(accountProfile.station.lat)
                            || StringUtil.isBlank(accountProfile.station.lng))) {
                        LoginTask loginTask = new LoginTask();
                        loginTask.requestProfile(false, true);
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    }

    static class BindUserRunnable implements Runnable {

        @Override
        public void run() {
            BundlePlatform.getService(PushService.class).bindUser(CunAppContext.getApplication(), new SimpleApiCallback());
        }
    }
}
