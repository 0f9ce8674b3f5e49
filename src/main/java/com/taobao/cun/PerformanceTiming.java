/*
 * Collects launch-phase durations in static fields and reports them once per launch as JSON.
 * onLaunchStart opens a launch in the main process, recording the start time and whether this
 * process has launched before. Phase callbacks then store their durations, and onHomeStart derives
 * the role-switch time from the splash end time. onLaunchFinish hands a Report to the thread pool
 * and closes the launch, and reset clears the durations and the booting flag so the next
 * onLaunchStart begins fresh.
 */
package com.taobao.cun;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.common.util.Util;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Bundle;
import com.taobao.cun.bundle.framework.bean.BundleConfig;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;

import java.util.List;

import org.json.JSONObject;

public final class PerformanceTiming {
    public static final String MODULE = "Performance";

    public static long splashElapsed = 0;

    // 进程内上次启动记录的pid,用于区分冷热启动
    public static boolean hotBoot = false;
    /**
     * Zero until the first onLaunchStart in this process; reset leaves it alone, so any later
     * launch in the same process counts as hot.
     */
    public static int pid;

    /**
     * True between onLaunchStart and onLaunchFinish or reset; it stops a second launch start from
     * overwriting startTime and gates the login, boot image and lock screen setters.
     */
    public static boolean booting = false;
    public static long startTime = 0;
    /**
     * Taken from elapsedRealtime when the splash finishes; onHomeStart measures from it, and
     * onLaunchFinish reports nothing while it is zero.
     */
    private static long splashEndTime = 0;

    public static long loginElapsed = 0;
    public static long launchTaskElapsed = 0;
    public static long appCreateElapsed = 0;
    public static long lockScreenElapsed = 0;
    private static long roleSwitchElapsed = 0;
    public static long bootImageElapsed = 0;

    private PerformanceTiming() {}

    public static void onLaunchStart(Context context) {
        // Only the process whose name equals the package name takes part in timing; any other
        // process returns at once.
        if(!TextUtils.equals(context.getPackageName(), Util.getProcessName(context))){
            return;
        }

        if (!booting) {
            startTime = SystemClock.elapsedRealtime();

            // Must read pid before it is overwritten: a nonzero value means an earlier launch
            // already ran in this process.
            hotBoot = pid > 0;

            pid = android.os.Process.myPid();
            booting = true;
        }
    }

    public static void onLaunchTaskFinish(long lauchTaskElpased) {
        if (lauchTaskElpased > 0) {
            launchTaskElapsed = lauchTaskElpased;
        }
    }

    public static void onAppCreateFinish(long appCreateElpased) {
        if (appCreateElpased > 0) {
            appCreateElapsed = appCreateElpased;

            if(startTime > 0)
                Logger.d("BundlePlatform", "INIT", "<===== AppCreate =====>  time cost(ms): " + appCreateElpased);
        }
    }

    public static void onSplashFinish(long splashDuration) {
        if(splashDuration > 0){
            splashElapsed = splashDuration;
            splashEndTime = SystemClock.elapsedRealtime();

            Logger.d("BundlePlatform", "INIT", "<===== Splash Finish =====>  time cost(ms): " + splashDuration);
        }
    }

    public static void onLoginSuccess(long loginDuration) {
        if (loginDuration > 0 && booting)
            loginElapsed = loginDuration;
    }

    public static void onBootImageFinish(long duration){
        if(duration > 0 && booting)
            bootImageElapsed = duration;
    }

    public static void onLockScreenFinish(long duration){
        if(duration > 0 && booting)
            lockScreenElapsed = duration;
    }

    public static void onHomeStart(){
        if(booting){
            // Time from splash end to home start minus the lock screen time, e.g. home at 10000
            // ms, splash end at 8000 ms and lock screen 500 ms give 1500 ms.
            roleSwitchElapsed = SystemClock.elapsedRealtime() - splashEndTime - lockScreenElapsed;
        }
    }

    public static void reset(){
        startTime = 0;
        splashEndTime = 0;
        launchTaskElapsed = 0;
        appCreateElapsed = 0;
        splashElapsed = 0;
        loginElapsed = 0;
        bootImageElapsed = 0;
        roleSwitchElapsed = 0;
        lockScreenElapsed = 0;

        //准备进入下一次启动
        booting = false;
    }
    
    public static void onLaunchFinish(Context context, final boolean isPha) {
        if(!TextUtils.equals(context.getPackageName(), Util.getProcessName(context))){
            return;
        }

        // A launch whose splash never finished is never reported; clearing booting makes later
        // calls do nothing until the next onLaunchStart.
        if(booting && startTime != 0 && splashEndTime != 0){
            ThreadPool.getInstance().getPool().execute(new Report(isPha));
            booting = false;
        }
    }

    static class Report implements Runnable {
        private final boolean isPha;
        public Report(boolean isPha) {
            this.isPha = isPha;
        }

        @Override
        public void run() {
            try {
                JSONObject param = new JSONObject();
                param.put("isPha", isPha);

                param.put("splashElapsed", splashElapsed);

                param.put("loginElapsed", loginElapsed);

                param.put("bootImageElapsed", bootImageElapsed);

                param.put("roleSwitchElapsed", roleSwitchElapsed);

                param.put("lockScreenElapsed", lockScreenElapsed);

                // Measured up to the moment the report runs on the pool thread, not when
                // onLaunchFinish queued it.
                long totalTime = SystemClock.elapsedRealtime() - startTime;

                param.put("totalTime", totalTime);

                // Time not spent in splash, role switch or lock screen, e.g. a total of 5000 ms
                // with 2000, 300 and 500 ms gives 2200 ms.
                param.put("codeTime", totalTime - splashElapsed - roleSwitchElapsed - lockScreenElapsed);
                String module = MODULE;
                if (hotBoot) {
                    //热启动
                    String monitorPoint = "hotBoot";
                    String window = param.toString();
                    if (CunAppContext.isDebugMode()) {
                        Log.d("BundlePlatform_INIT", monitorPoint+" "+window);
                    }
                    Logger.report(module, monitorPoint, window, null);
                } else {
                    //冷启动

                    List<Bundle> bundles = BundlePlatform.getBundleManager().getBundles();
                    if(bundles != null && !bundles.isEmpty()){
                        for(Bundle bundle : bundles){
                            if(bundle != null){
                                BundleConfig config = bundle.getConfig();
                                // Cold boots add one entry per bundle whose config marks it a key
                                // job, keyed by bundle name with its cost time.
                                if(config != null && config.isKeyJob)
                                    param.put(bundle.getName(), bundle.getCostTime());
                            }
                        }
                    }

                    param.put("launchTaskElapsed", launchTaskElapsed);

                    param.put("appCreateElapsed", appCreateElapsed);

                    String monitorPoint = "coldBoot";
                    String window = param.toString();

                    if (CunAppContext.isDebugMode()) {
                        Log.d("BundlePlatform_INIT", monitorPoint+" "+window);
                    }
                    Logger.report(module, monitorPoint, window, null);
                }
            } catch (Throwable e) {
                // A failure while building or sending the report is printed and dropped instead of
                // being thrown on the pool thread.
                e.printStackTrace();
            }
        }
    }
}
