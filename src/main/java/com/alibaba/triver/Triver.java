/*
 * Starts mini-program apps from a URI and manages their running containers. openApp is the entry
 * point. In the main process it reads the appId, sends hot-change and clear-cache URIs to side
 * paths, and reuses a running app record when AppManager holds a positive start token. Otherwise
 * startAppByUri merges caller and query parameters and calls RVMain.startApp. Other processes
 * forward the URI and parameters over IPC instead. restartApp relaunches a record's activity
 * either directly or through TriverProxyActivity. Process checks are computed once and cached in
 * static Boolean fields.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.PluginInfoCenter;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.center.test.TriverDebugActivity;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.container.TriverProxyActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.point.TriverAnalyticsPoint;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.resource.debug.DebugInfo;
import com.alibaba.triver.trace.IRemoteLogProxy;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * APP启动管理类
 */
public class Triver {
    public static final String TAG = "AriverTriver:AppStarter";
    private static volatile boolean inited = false;
    /**
     * 数据是否已同步 仅做标记，非绝对准确
     */
    private static volatile boolean dataSynced = false;
    /**
     * Null until the first isMainProcess call, then fixed for the life of the process.
     */
    private static Boolean isMainProcess;
    /**
     * Null until the first isTinyProcess call, then cached the same way.
     */
    private static Boolean isLiteProcess;


    /**
     * Stores the request code under "triverRequestCode", creating the bundle if the caller passed
     * null. If an existing record is reused, restartApp reads this key back and launches with
     * startActivityForResult.
     */
    public static boolean openApp(Context context, Uri openUrl, Bundle startParams, int requestCode) {
        if (startParams == null) {
            startParams = new Bundle();
        }
        startParams.putInt("triverRequestCode", requestCode);
        return openApp(context, openUrl, startParams);
    }

    /**
     * Returns false when, in the main process, the URI is null or has no appId. In any other
     * process it returns true as soon as the IPC message is sent, so the result says nothing about
     * whether the app actually opened.
     */
    public static boolean openApp(Context context, Uri openUrl, Bundle startParams) {
        // Initialization runs before the process check and every RVProxy lookup below, so callers
        // do not need to initialize first.
        RVInitializer.init(context);
        if (isMainProcess(context)) {
            if (openUrl != null) {
                String appId = TRiverUtils.getAppId(openUrl);
                // Runs before the appId check, so analyzer tools are started or stopped even for a
                // URI that is then rejected.
                startAnalyzerTools(context, openUrl, appId);
                if (TextUtils.isEmpty(appId)) {
                    RVProxy.get(RVMonitor.class).errorLog("START_APP_FAIL", "appId empty", "AppStart", null, null, null);
                    RemoteLogUtils.remoteEventLog("Triver", IRemoteLogProxy.LogLevel.Error, "openApp", appId, "AppId is null!", null);
                    return false;
                }
                // The lifecycle hook fires before any routing, so it also sees hot-change and
                // clear-cache URIs that never launch an app.
                if (ExtensionPoint.as(TriverLifecyclePoint.class).create() != null) {
                    ExtensionPoint.as(TriverLifecyclePoint.class).create()
                        .onStartApp(context, openUrl, startParams);
                }
                // Hot change is honoured only in debug builds and takes precedence over
                // "_clear_cache=true". Both side paths return true without launching the app.
                if (CommonUtils.isApkDebug() && isAppxHotChange(openUrl)) {
                    //appx热更新
                    startDebugByUri(context, openUrl, startParams);
                    return true;

                } else if (isClearCache(openUrl) && !CommonUtils.closeClearCacheByUrl()) {
                    startClearCache(context, openUrl, startParams);
                    return true;
                }

                //launch数据上报
                TriverLaunchPointer launchPointer = TriverLaunchPointer
                        .build()
                        .setAppId(appId)
                        .setStage("appStart")
                        .setStatus(1)
                        .create();
                // Commits stage "appStart". A fresh launch through startAppByUri also commits
                // "appLaunch", while a reused record reports only "appStart".
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);

                RVLogger.d("AriverInt:Main", "openApp: " + appId);
                //判断是否需要复用已有的后台页面
                long token = AppManager.getInstance().getStartToken(appId);
                if (token > 0) {
                    RVLogger.d("AriverInt:Main", "startToken: " + token);
                    RVAppRecord appRecord = RVMain.getAppRecord(token);
                    RVLogger.d("AriverInt:Main", "getAppRecord: " + appRecord);
                    // Reuse needs a record that has both an activity class and running task info.
                    // Otherwise the code falls through to a fresh start.
                    if (appRecord != null && appRecord.getActivityClz() != null && appRecord.getRunningTaskInfo() != null) {
                        // With "newInstance=true" the old client is finished first, so the fresh
                        // start does not sit beside a stale instance.
                        if (isNewInstance(openUrl)) {
                            //需要重新打开
                            appRecord.finishClient();
                            return startAppByUri(context, openUrl, startParams);
                        }
                        //再加上原来存的参数
                        Bundle newStartParams = parseParams(openUrl);
                        if (startParams != null) {
                            newStartParams.putAll(startParams);
                        }

                        // Passes fromTaskSwitch=false, so restartApp uses the record's container
                        // animations rather than the task-switch slide.
                        return restartApp(context, appRecord, newStartParams, false);
                    }
                }
                return startAppByUri(context, openUrl, startParams);
            }
        } else {
            //非主进程，通过ipc调用，传递出去
            Bundle bundle = new Bundle();
            bundle.putParcelable("openUri", openUrl);
            bundle.putBundle("openParams", startParams);
            IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 103, bundle);
            return true;
        }
        // Reached only in the main process when openUrl is null.
        return false;
    }


    /**
     * Governed by three config switches. Unless tools are closed entirely, debug builds always
     * start them. Release builds start them only for "nbsn=DEBUG" (any case) and stop them
     * otherwise, unless release tools are switched off. Any Throwable is logged and swallowed, so
     * tool failures never block openApp.
     */
    private static void startAnalyzerTools(Context context, Uri openUrl, String appId) {
        try {
            if (!CommonUtils.closeAnalyzerTools()) {
                if (CommonUtils.isApkDebug()) {
                    RVProxy.get(ITriverToolsProxy.class).startAnalyzerTools(context, appId);
                } else {
                    if (!CommonUtils.closeToolsInRelease()) {
                        boolean nbsn = "DEBUG".equalsIgnoreCase(openUrl.getQueryParameter("nbsn"));
                        if (nbsn) {
                            RVProxy.get(ITriverToolsProxy.class).startAnalyzerTools(context, appId);
                        } else {
                            RVProxy.get(ITriverToolsProxy.class).stopAnalyzerTools();
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.w(TAG, "startAnalyzerTools: ", throwable);
        }
    }


    /**
     * Hands the URI to TriverDebugActivity as url, type "hotChange" and appId, instead of opening
     * the app normally.
     */
    private static boolean startDebugByUri(Context context, Uri uri, Bundle startParams) {
        RVInitializer.init(context);
        String appId = TRiverUtils.getAppId(uri);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        Intent intent = new Intent(context, TriverDebugActivity.class);
        intent.putExtra("url", uri.toString());
        intent.putExtra("type", "hotChange");
        intent.putExtra("appId", appId);
        // An Application context has no task of its own, so the activity is started with
        // FLAG_ACTIVITY_NEW_TASK. Activity contexts start it in their own task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        return true;
    }

    private static boolean startClearCache(final Context context, final Uri uri, Bundle startParams) {
        final String appId = TRiverUtils.getAppId(uri);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... aVoid) {
                // The special appId "all" wipes the app and plugin caches. Any other value removes
                // only that app's stored info.
                if ("all".equals(appId)) {
                    Triver.clearTriverCache();
                } else {
                    AppInfoStorage.getInstance().deleteById(appId);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                TriverToastUtils.showToast(context, "小程序缓存清理完成");
            }
        }.execute();
        return true;
    }


    /**
     * Builds the launch bundle in layers, where each putAll overwrites earlier keys. The defaults
     * "ori_url" and "enablePolyfillWorker" come first, then the caller's startParams, then
     * "debug=framework" in debug builds, and finally the URL query. So
     * "?enablePolyfillWorker=false" in the URI beats both the default and the caller. This is the
     * opposite precedence from the reuse path in openApp.
     */
    private static boolean startAppByUri(Context context, Uri openUrl, Bundle startParams) {
        if (openUrl != null) {
            String appId = TRiverUtils.getAppId(openUrl);
            if (!TextUtils.isEmpty(appId)) {
                Map<String,Object> map = new HashMap<>();
                map.put("url", openUrl.toString());

                //launch数据上报
                TriverLaunchPointer launchPointer = TriverLaunchPointer
                        .build()
                        .setAppId(appId)
                        .setStage("appLaunch")
                        .setStatus(1)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);

                RVProxy.get(RVMonitor.class).flowLog("START_APP_BEGIN", null, "AppStart", appId, null, map);
                RemoteLogUtils.remoteEventLog("Triver", null, "AppStart", appId);

                Bundle params = new Bundle();
                params.putString("ori_url", openUrl.toString());
                params.putString("enablePolyfillWorker", "true");
                if (startParams != null) {
                    params.putAll(startParams);
                }

                if (CommonUtils.isApkDebug(context)) {
                    params.putString("debug", "framework");
                }

                // Query values are applied last, so they also override the "debug=framework" set
                // just above.
                Bundle urlStartParams = parseParams(openUrl);
                if (urlStartParams != null) {
                    params.putAll(urlStartParams);
                }

                Bundle options = new Bundle();
                // In debug builds "_debug=true" attaches a DebugInfo built from the full URL and
                // prefixes the id. For example, appId "123" is started as "debug123", and that
                // prefixed id is what RVMain.startApp and the later logs receive.
                if (CommonUtils.isApkDebug(context)) {
                    boolean isDebug = isDebug(openUrl);
                    if (isDebug) {
                        options.putSerializable("debugInfo", new DebugInfo(openUrl.toString()));
                        appId = "debug" + appId;
                    }
                } else {
                    // In release builds the "_debug" query key is dropped, so it never reaches the
                    // app's parameters.
                    params.remove("_debug");
                }
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                    options.putBoolean("isToolsOpen", true);
                }
                // The jump timestamp comes only from the caller's startParams, defaulting to 0,
                // and never from the URL query.
                options.putLong("jumpAppStartTimeStamp", startParams != null ? startParams.getLong("jumpAppStartTimeStamp", 0L) : 0L);
                // Only an explicit "superSplash=YES" is downgraded to "NO", and only when the
                // config switch closes super splash.
                if ("YES".equals(params.getString("superSplash")) && CommonUtils.closeSuperSplash()) {
                    params.putString("superSplash", "NO");
                }

                // The analytics hook applies only to debug builds in the main process, unless
                // startParams sets "enableAnalytics" to false (missing or null startParams count
                // as enabled). If a hook exists and onStart returns false, the app is not started,
                // but the method still returns true.
                try {
                    if (CommonUtils.isApkDebug(context)
                            && Triver.isMainProcess(context)
                            && (startParams == null
                            || startParams.getBoolean("enableAnalytics", true))) {
                        TriverAnalyticsPoint point = ExtensionPoint.as(TriverAnalyticsPoint.class).nullable().create();
                        RVProxy.getPrinter();
                        if (point == null || point.onStart(context, params)) {
                            RVMain.startApp(context, appId, params, options);
                            RVLogger.d("AriverTriverTriverNavHooker", "nav to triver app appId:" + appId);
                        } else {
                            RVLogger.d("AriverTriverTriverNavHooker", "RVInitializer failed" + appId);
                        }
                        return true;
                    }
                } catch (Throwable t) {
                    //分析工具启动异常不影响正常流程
                    RVLogger.e(TAG, "analytics error", t);
                    // A Throwable here is logged remotely and the code falls through to the normal
                    // start below, so analytics errors do not stop the launch.
                    RemoteLogUtils.remoteEventLog("Triver", IRemoteLogProxy.LogLevel.Error, "AppStart", appId, "Start App Error : " +t.getMessage(), null);
                }
                RVMain.startApp(context, appId, params, options);
                RVLogger.d("AriverTriverTriverNavHooker", "nav to triver app appId:" + appId);
                return true;
            }
        }
        return false;
    }

    /**
     * Embeds the app as a fragment in the container view with id subPageContainerId and reports
     * back through the callback. It returns silently, without calling the callback, when the URI
     * is null or has no appId. Unlike startAppByUri, it applies no "_debug" or superSplash
     * handling.
     */
    public static void createFragment(Context context, Uri openUrl, Bundle startParams, int subPageContainerId, RVMain.Callback callback) {
        if (openUrl != null) {
            String appId = TRiverUtils.getAppId(openUrl);
            if (TextUtils.isEmpty(appId)) {
                return ;
            }

            startAnalyzerTools(context, openUrl, appId);

            Bundle params = new Bundle();
            params.putString("ori_url", openUrl.toString());
            params.putString("enablePolyfillWorker", "true");
            params.putInt("subPageContainerId", subPageContainerId);
            if (startParams != null) {
                params.putAll(startParams);
            }
            if (CommonUtils.isApkDebug(context)) {
                params.putString("debug", "framework");
            }
            // Copies query values after startParams, trimmed and skipping empty keys or values.
            // Unlike parseParams, it keeps a "url" query key.
            Set<String> keys = openUrl.getQueryParameterNames();
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = openUrl.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    params.putString(key, value.trim());
                }
            }

            Map<String,Object> map = new HashMap<>();
            map.put("url", openUrl.toString());

            RVProxy.get(RVMonitor.class).flowLog("START_APP_BEGIN", null, "AppStart", appId, null, map);

            //launch数据上报
            TriverLaunchPointer launchPointer = TriverLaunchPointer
                    .build()
                    .setAppId(appId)
                    .setStage("appStart")
                    .setStatus(1)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);

            Bundle options = new Bundle();
            options.putLong("jumpAppStartTimeStamp", startParams != null ? startParams.getLong("jumpAppStartTimeStamp", 0L) : 0L);

            RVMain.createFragment(context, appId, params, options, callback);
        }
    }


    /**
     * Returns false only for a null record. CLEAR_TOP with SINGLE_TOP brings the existing activity
     * instance back to the top instead of stacking a new one. NEW_TASK is added when the record
     * was its task's root.
     */
    public static boolean restartApp(Context context, RVAppRecord appRecord, Bundle startParams, boolean fromTaskSwitch) {
        if (appRecord != null) {
            RVProxy.get(RVMonitor.class).flowLog("RESTART_APP_BEGIN", null, "AppStart", appRecord.getAppId(), null, null);
            RVInitializer.init(context);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (appRecord.isTaskRoot()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Bundle bundle = new Bundle();
            // Wraps startParams and an empty "sceneParams" under the same keys a fresh start uses.
            // "record_id" and "record_token" identify which running record the activity should
            // resume.
            bundle.putParcelable("startParams", startParams);
            bundle.putParcelable("sceneParams", new Bundle());
            intent.putExtras(bundle);
            intent.putExtra("record_id", appRecord.getAppId());
            intent.putExtra("record_token", appRecord.getStartToken());

            ContainerAnimModel model = new ContainerAnimModel();
            model.frontEnterAnim = R.anim.triver_pri_enter_up_in;
            model.backgroundEnterAnim = R.anim.triver_pri_enter_scale;
            model.frontExitAnim = R.anim.triver_pri_exit_scale;
            model.backgroundExitAnim = R.anim.triver_pri_exit_down_out;
            // The default slide-up and scale animations are replaced wholesale by a
            // ContainerAnimModel that the record stored under "containerAnim", if one is present.
            Bundle sceneBundle = appRecord.getSceneParams();
            if (sceneBundle != null) {
                Serializable serializable = sceneBundle.getSerializable("containerAnim");
                if (serializable != null) {
                    model = (ContainerAnimModel) serializable;
                }
            }

            // A null caller context falls back to the application context from
            // RVEnvironmentService.
            if (context == null) {
                context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            }

            ActivityOptionsCompat optionsCompat;
            // Task switches always use the right-slide pair. Other restarts use the model's front
            // enter animation and background enter animation.
            if (fromTaskSwitch) {
                optionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.ariver_fragment_translate_in_right, R.anim.ariver_fragment_translate_out_right);

            } else {
                optionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, model.frontEnterAnim, model.backgroundEnterAnim);
            }
            intent.setClass(context, appRecord.getActivityClz());
            Integer requestCode = null;
            // Present only when the app was opened through the request-code overload of openApp.
            if (startParams != null && startParams.containsKey("triverRequestCode")) {
                requestCode = startParams.getInt("triverRequestCode");
            }
            // Main and sub container activities, and any task switch, are launched directly. Other
            // activity classes are routed through TriverProxyActivity. A result is requested only
            // when a request code exists and the context is an Activity. Before Jelly Bean, the
            // launch carries no animation options.
            if (fromTaskSwitch || appRecord.getActivityClz() == TriverMainActivity.class || appRecord.getActivityClz() == TriverSubActivity.class) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (requestCode != null && context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode, optionsCompat.toBundle());
                    } else {
                        context.startActivity(intent, optionsCompat.toBundle());
                    }
                } else {
                    if (requestCode != null && context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }

                RVLogger.printPerformanceLog("Launch", "End create activity");
                RemoteLogUtils.remoteEventLog("Triver", null, "EndCreateActivity", appRecord.getAppId());
            } else {
                startTargetWithProxy(context, appRecord.getAppId(), intent, model, requestCode);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Launches TriverProxyActivity without animation and passes it the real target intent, the
     * appId and the animation model. The proxy, not this method, opens the target. A non-Activity
     * context forces NEW_TASK and ignores requestCode.
     */
    static void startTargetWithProxy(Context context, String appId, Intent intent, ContainerAnimModel model, Integer requestCode) {
        Intent realIntent = new Intent(context, TriverProxyActivity.class);
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        realIntent.putExtra("appId", appId);
        realIntent.putExtra("targetIntent", intent);
        realIntent.putExtra("containerAnim", model);
        if (context instanceof Activity) {
            if (requestCode != null) {
                ((Activity) context).startActivityForResult(realIntent, requestCode);
            } else {
                context.startActivity(realIntent);
            }
        } else {
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(realIntent);
        }
        RemoteLogUtils.remoteEventLog("Triver", null, "StartActivity", appId);
        RVLogger.d(TAG, "new task mode, add proxy to main task");
        RVLogger.printPerformanceLog("Launch", "End create activity");
    }

    /**
     * Moves the record's existing task to the front by its task id. The record must carry running
     * task info, which openApp checks before reuse. Returns false only when ActivityManager is
     * unavailable. Before Jelly Bean no animation bundle is passed.
     */
    public static boolean reShowAppTask(Context context, RVAppRecord appRecord) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.ariver_fragment_translate_in_right, R.anim.ariver_fragment_translate_out_right);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            am.moveTaskToFront(appRecord.getRunningTaskInfo().id, 0);
        } else {
            am.moveTaskToFront(appRecord.getRunningTaskInfo().id, 0, optionsCompat.toBundle());
        }
        return true;
    }


    /**
     * Closes every opened record: it removes its proxy activity, then finishes the client. An
     * exception on one record is logged and the loop continues. Returns true whenever a token list
     * exists, even if it is empty or no record is found.
     */
    public static boolean releaseAllApp() {
        List<Long> tokens = AppManager.getInstance().getAllOpenedAppRecord();
        if (tokens != null) {
            for (Long token : tokens) {
                if (token != null) {
                    try {
                        RVAppRecord appRecord = RVMain.getAppRecord(token);
                        if (appRecord != null) {
                            AppManager.removeProxyAndFinish(appRecord.getAppId());
                            appRecord.finishClient();
                            RVLogger.d(TAG, "close app instance:" + appRecord.getAppId());
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "releaseAllApp error", e);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up a record for any token of 0 or more. Returns true only when a record is found and
     * finished without an exception.
     */
    public static boolean releaseApp(String appId) {
        long token = AppManager.getInstance().getStartToken(appId);
        if (token > -1) {
            try {
                RVAppRecord appRecord = RVMain.getAppRecord(token);
                if (appRecord != null) {
                    AppManager.removeProxyAndFinish(appRecord.getAppId());
                    appRecord.finishClient();
                    RVLogger.d(TAG, "close app instance:" + appRecord.getAppId());
                    return true;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "releaseApp error：" + appId, e);
            }
        }
        return false;
    }


    /**
     * 解析uri的queryParam
     */
    private static Bundle parseParams(Uri uri) {
        Bundle newStartParams = new Bundle();
        Set<String> keys = uri.getQueryParameterNames();
        // Skips empty keys and any key spelled "url" in any case, drops empty values and trims the
        // rest. For example, "?URL=x&page=%20home%20" yields only page="home".
        for (String key : keys) {
            if (TextUtils.isEmpty(key) || "url".equals(key.toLowerCase())) {
                continue;
            }
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                newStartParams.putString(key, value.trim());
            }
        }
        return newStartParams;
    }

    /**
     * Only sets a flag; nothing in this class reads it except isDataSynced.
     */
    public static void setDataSynced(boolean dataSynced) {
        Triver.dataSynced = dataSynced;
    }

    public static boolean isDataSynced() {
        return dataSynced;
    }

    /**
     * Matches only the exact lowercase value, so "_debug=TRUE" does not count as debug.
     */
    public static boolean isDebug(Uri uri) {
        return "true".equals(uri.getQueryParameter("_debug"));
    }

    private static boolean isAppxHotChange(Uri uri) {
        return "true".equals(uri.getQueryParameter("_hot_change"));
    }

    private static boolean isClearCache(Uri uri) {
        return "true".equals(uri.getQueryParameter("_clear_cache"));
    }


    /**
     * The default process is named after the package, so an exact name match means the main
     * process. The context is used only on the first call.
     */
    public static boolean isMainProcess(Context context) {
        if (isMainProcess == null) {
            isMainProcess = TextUtils.equals(ProcessUtils.getProcessName(), context.getPackageName());
        }
        return isMainProcess;
    }

    /**
     * 判断进程是否存活
     */
    public static boolean isProcessAlive(Context context, String processName) {
        // Matches a running process by exact name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (!TextUtils.isEmpty(info.processName) && info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any process whose name contains "wml" counts. The result is computed once and then cached.
     */
    public static boolean isTinyProcess() {
        if (isLiteProcess == null) {
            String processName = ProcessUtils.getProcessName();
            isLiteProcess = !TextUtils.isEmpty(processName) && processName.contains("wml");
        }
        return isLiteProcess;
    }

    /**
     * Null-safe. Only the exact value "true" forces a new instance.
     */
    private static boolean isNewInstance(Uri uri) {
        if (uri == null) {
            return false;
        }
        return "true".equals(uri.getQueryParameter("newInstance"));
    }


    public static boolean isTriverUrl(Uri uri) {
        return TRiverUtils.isTriverUrl(uri);
    }


    /**
     * 清除小程序缓存
     */
    @WorkerThread
    public static void clearTriverCache() {
        // Empties both the app info cache and the plugin info cache. startClearCache calls this
        // from its background thread for the appId "all".
        AppInfoCenter.clearAllCache();
        PluginInfoCenter.clearAllCache();
    }

}
