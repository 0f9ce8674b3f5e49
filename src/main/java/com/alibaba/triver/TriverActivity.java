/*
 * Hosts one mini-app container screen. onCreate initializes the runtime, unpacks a
 * StartClientBundle from the launch intent and copies its start parameters into fields. It then
 * builds an ActivityHelper whose createAppContext joins a TriverLoadingController and the layout's
 * fragment and tab containers into a TriverAppContext. Lifecycle callbacks forward to
 * activityHelper and containerHelper when they exist, and notify TriverLifecyclePoint with mAppId
 * and mOrgUrl. A failed launch shows an error toast and finishes, removing the task when this is
 * the task root. finish, finishAndRemoveTask and moveTaskToBack each send the release-proxy
 * message keyed by app id and start token.
 */
package com.alibaba.triver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcClientUtils;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.triver.app.TriverAppContext;
import com.alibaba.triver.app.TriverLoadingController;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.container.TriverContainerHelper;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.ipc.ProcessResourceManager;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.point.TriverAnalyticsPoint;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.trace.RemoteLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Both helpers below stay null when onCreate returns early, so every callback checks them before
 * use.
 */
public class TriverActivity
    extends FragmentActivity {

    private static final String TAG = "TriverActivity";

    /**
     * Runs before any intent is read, so the remote event is logged with a null app id.
     */
    public TriverActivity() {
        RVLogger.printPerformanceLog("Container", "Activity construction");
        RemoteLogUtils.remoteEventLog("Triver/Container", null, "ActivityConstruction", mAppId);
    }

    /**
     * Owns the running App; built only after the launch intent has been fully validated.
     */
    protected ActivityHelper activityHelper;
    /**
     * Created last in onCreate, after the App exists.
     */
    protected TriverContainerHelper containerHelper;

    private boolean mHasMoveToBackground = false;
    /**
     * Start token from the "record_token" extra. It is 0 until onCreate reads it and -1 when the
     * extra is absent, and it is echoed in every release message.
     */
    private long mToken;
    /**
     * Set first from "record_id", then overwritten by the "_ariver_appid" start parameter whenever
     * start params are present, which can leave it null.
     */
    private String mAppId;
    private String mOrgUrl;
    /**
     * 1 only when "_loading_type" is exactly "1". For example "1" gives 1, while null or "2" gives
     * 0. It is handed to the loading controller.
     */
    private int mLoadingType;
    /**
     * Time of attachBaseContext, later reported as the "attachContext" performance stage.
     */
    private long attachelapsedRealtime;
    /**
     * When true, onDestroy broadcasts a "cancel" target-app status for mAppId.
     */
    private boolean mNeedNotifyAppStatus;
    private String chInfo;
    private volatile long mLastWVTargetHash;

    public String getAppId() {
        return mAppId;
    }

    /**
     * Returns null before onCreate builds the helper, or after an early exit from onCreate.
     */
    public App getApp() {
        return activityHelper != null ? activityHelper.getApp() : null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // Taken here, the earliest callback with a context, so the attach stage is measured before
        // onCreate starts.
        attachelapsedRealtime = SystemClock.elapsedRealtime();
        RVLogger.printPerformanceLog("Container", "Activity attachBaseContext");
        RemoteLogUtils.remoteEventLog("Triver/Container", null, "Activity attachBaseContext", mAppId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RVLogger.printPerformanceLog("Container", "Activity onCreate");
        RemoteLogUtils.remoteEventLog("Triver/Container", null,"Activity onCreate", mAppId);

        // The runtime is initialized before the first RVProxy and ExtensionPoint lookups below.
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(getApplication());
        // Defaults to closed; the scene params further down may reopen it.
        RVProxy.get(ITriverToolsProxy.class).setToolsOpen(false);

        ExtensionPoint.as(TriverLifecyclePoint.class).create().onCreate();

        Intent intent = getIntent();
        try {
            // No token or app id has been read yet, so unlike the later exits this path sends no
            // release messages.
            if (intent == null) {
                TriverToastUtils.showToast(this, "\u7cfb\u7edf\u9519\u8bef");
                if (isTaskRoot()) {
                    RVLogger.e(TAG, "intent is null, finishAndRemoveTask");
                    finishAndRemoveTask();
                } else {
                    RVLogger.e(TAG, "intent is null, finish");
                    finish();
                }
                return;
            }
            // Needed so the parcelable StartClientBundle can be unmarshalled with this app's
            // classes.
            intent.setExtrasClassLoader(getClassLoader());

            mToken = intent.getLongExtra("record_token", -1);
            mAppId = intent.getStringExtra("record_id");
            // From here on, each failure path also sends both release messages with whatever token
            // and id were already read.
            if (intent.getExtras() == null) {
                TriverToastUtils.showToast(this, "\u7cfb\u7edf\u9519\u8bef");
                if (isTaskRoot()) {
                    RVLogger.e(TAG, "startClientBundle is null, finishAndRemoveTask");
                    finishAndRemoveTask();
                } else {
                    RVLogger.e(TAG, "startClientBundle is null, finish");
                    finish();
                }
                releaseProxy(mAppId, mToken);
                releaseRecord(mAppId, mToken);
                return;
            }
            intent.getExtras().setClassLoader(getClassLoader());
            StartClientBundle startClientBundle = (StartClientBundle) BundleUtils.getParcelable(intent.getExtras(), "ariverStartBundle");
            if (null == startClientBundle) {
                TriverToastUtils.showToast(this, "\u7cfb\u7edf\u9519\u8bef");
                if (isTaskRoot()) {
                    RVLogger.e(TAG, "startClientBundle is null, finishAndRemoveTask");
                    finishAndRemoveTask();
                } else {
                    RVLogger.e(TAG, "startClientBundle is null, finish");
                    finish();
                }
                releaseProxy(mAppId, mToken);
                releaseRecord(mAppId, mToken);
                return;
            }
            Bundle startParams = startClientBundle.startParams;
            // The preload extension gets the start bundle and this activity under fixed keys.
            Map<String, Object> params = new HashMap<>();
            params.put("startParamsBundle",startClientBundle);
            params.put("context",this);
            ExtensionPoint.as(OnPreloadPoint.class).create().createActivityPreload(params);
            if (null != startParams) {
                try {
                    // Analytics fire only in debuggable builds and unless "enableAnalytics" is
                    // false. Any throwable is swallowed so analytics cannot abort the launch.
                    if (CommonUtils.isApkDebug(this) &&
                        (startParams == null ||
                            startParams.getBoolean("enableAnalytics", true))) {
                        ExtensionPoint.as(TriverAnalyticsPoint.class).create().onStartSuccess(this, startParams);
                    }
                } catch (Throwable t) {
                    //ignore
                }
                mNeedNotifyAppStatus = startParams.getBoolean("needTargetAppStatus", false);
                chInfo = startParams.getString("chInfo");
                mLoadingType = "1".equals(startParams.getString("_loading_type")) ? 1 : 0;
                mAppId = startParams.getString("_ariver_appid");
                mOrgUrl = startParams.getString("ori_url");
            }
            Bundle sceneParams = startClientBundle.sceneParams;
            // Tools are opened only when sceneParams exists and "isToolsOpen" is true; otherwise
            // the flag is set to false.
            if (sceneParams != null && sceneParams.getBoolean("isToolsOpen")) {
                RVProxy.get(ITriverToolsProxy.class).setToolsOpen(true);
            } else {
                RVProxy.get(ITriverToolsProxy.class).setToolsOpen(false);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onCreate fail:", e);
            TriverToastUtils.showToast(this, "\u7cfb\u7edf\u9519\u8bef");
            if (isTaskRoot()) {
                RVLogger.e(TAG, "onCreate exception, finishAndRemoveTask");
                finishAndRemoveTask();
            } else {
                RVLogger.e(TAG, "onCreate exception, finish");
                finish();
            }
            releaseProxy(mAppId, mToken);
            releaseRecord(mAppId, mToken);
            return;
        }

        RVProxy.get(RVMonitor.class).flowLog("START_APP_SUCCESS", null, "AppStart", mAppId, null, null);
        // The enter transition uses the front and background enter animations of the optional
        // "containerAnim" model.
        ContainerAnimModel anim = (ContainerAnimModel) getIntent().getSerializableExtra("containerAnim");
        if (null != anim) {
            overridePendingTransition(anim.frontEnterAnim, anim.backgroundEnterAnim);
        }

        RVLogger.printPerformanceLog("Container", "First loading show");
        RemoteLogUtils.remoteEventLog("Triver/Container", null,"FirstLoadingShow", mAppId);

        // The app context looks up triver_loading_container, fragment_container and tab_container,
        // so it only finds them after setContentView. It reads the captured intent's
        // "hideAppLoading" (default false) and mLoadingType at call time.
        activityHelper = new ActivityHelper(this) {
            @Override
            public AppContext createAppContext(App app, final FragmentActivity context) {
                RVLogger.printPerformanceLog("Container", "End app create");
                RemoteLogUtils.remoteEventLog("Triver/Container", null,"EndAppCreate", mAppId);
                boolean hideAppLoading = intent.getBooleanExtra("hideAppLoading", false);
                TriverLoadingController loadingController = new TriverLoadingController(TriverActivity.this, app, hideAppLoading);
                loadingController.setLoadingType(mLoadingType);
                loadingController.bindApp(app);
                loadingController.bindView(TriverActivity.this.findViewById(R.id.triver_loading_container));
                return new TriverAppContext(getApp(), loadingController, (ViewGroup) context.findViewById(R.id.fragment_container), (ViewGroup) context.findViewById(R.id.tab_container), TriverActivity.this);
            }
        };

        // Order matters: params are set up from the intent, the layout is inflated, and only then
        // does the helper create the app.
        activityHelper.setupParams(getIntent());
        setContentView(R.layout.triver_activity_main);
        activityHelper.onCreate();
        RVLogger.printPerformanceLog("Container", "Start app create");
        RemoteLogUtils.remoteEventLog("Triver/Container", null,"StartAppCreate", mAppId);
        // Marks this start as "normal"; onNewIntent marks a reused instance as "keepAlive".
        RVProxy.get(ITriverMonitorProxy.class).addData2Performance(activityHelper.getApp(), "appStartType", "normal");
        RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(activityHelper.getApp(), "attachContext", attachelapsedRealtime);
        RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(activityHelper.getApp(), "activityCreated");
        StatusBarUtils.changeStyle(this, true);
        // Assumes the helper's App is an AppNode; any other App type throws ClassCastException
        // here.
        ProcessResourceManager.addAppNode((AppNode) activityHelper.getApp());
        containerHelper = new TriverContainerHelper(this);
        containerHelper.onCreate(activityHelper.getApp());
        // Container info is committed with the application context, not this activity.
        containerHelper.commitContainerInfo(activityHelper.getApp(), getApplicationContext());
    }

    /**
     * Do exit anim
     */
    private void doExitAnim() {
        // Uses the same "containerAnim" model as onCreate, but its exit pair. Nothing happens when
        // the intent or model is absent.
        if (null != getIntent()) {
            ContainerAnimModel anim = (ContainerAnimModel) getIntent().getSerializableExtra("containerAnim");
            if (null != anim) {
                // Called after the finishing call, so the override applies to the transition just
                // requested.
                overridePendingTransition(anim.frontExitAnim, anim.backgroundExitAnim);
            }
        }
    }

    /**
     * Sends message code 202 with startToken and appId. Exceptions are only logged, so the finish
     * paths that call this always go on.
     */
    private void releaseProxy(String appId, long token) {
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("startToken", token);
            bundle.putString("appId", appId);
            IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 202, bundle);
        } catch (Exception e) {
            RVLogger.e(TAG, "startClientBundle is null, finish", e);
        }
    }

    /**
     * Same bundle layout with message code 2; it is sent only from onCreate failure paths.
     */
    private void releaseRecord(String appId, long token) {
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("startToken", token);
            bundle.putString("appId", appId);
            IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 2, bundle);
        } catch (Exception e) {
            RVLogger.e(TAG, "startClientBundle is null, finish", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a helper exists it fully owns key handling, and its return value decides whether
        // the event is consumed.
        if (activityHelper != null) {
            return activityHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RVProxy.get(ITriverMonitorProxy.class).addData2Performance(activityHelper.getApp(), "appStartType", "keepAlive");
        RVProxy.get(RVMonitor.class).flowLog("RESTART_APP_SUCCESS", null, "AppStart", mAppId, null, null);
        // A relaunch of this existing instance is reported as a move to the foreground before the
        // helper sees the new intent.
        ExtensionPoint.as(TriverLifecyclePoint.class).create().onMoveForeground(mAppId, mOrgUrl, null);
        if (activityHelper != null) {
            activityHelper.onNewIntent(intent);
        }
        // Later getIntent calls, such as in doExitAnim, read the animation from this newer intent.
        setIntent(intent);
    }

    @Override
    public void finish() {
        // The release is sent before super.finish. The preload close gets a null app when onCreate
        // exited early.
        releaseProxy(mAppId, mToken);
        ExtensionPoint.as(OnPreloadPoint.class).create().closeAppPointPreload(activityHelper != null ? activityHelper.getApp() : null);
        super.finish();
        // Helper teardown starts at finish time; onDestroy calls doCommonDestroy again.
        if (activityHelper != null) {
            activityHelper.doCommonDestroy();
        }
        if (containerHelper != null) {
            containerHelper.cleanData();
        }
        doExitAnim();
        RVProxy.get(RVMonitor.class).flowLog("APP_EXIT_SUCCESS", null, "AppExit", mAppId, null, null);
    }

    @Override
    public void finishAndRemoveTask() {
        releaseProxy(mAppId, mToken);
        ExtensionPoint.as(OnPreloadPoint.class).create().closeAppPointPreload(activityHelper != null ? activityHelper.getApp() : null);
        super.finishAndRemoveTask();
        if (activityHelper != null) {
            activityHelper.doCommonDestroy();
        }
        if (containerHelper != null) {
            containerHelper.cleanData();
        }
        doExitAnim();
        RVProxy.get(RVMonitor.class).flowLog("APP_EXIT_SUCCESS", null, "AppExit", mAppId, null, null);
    }

    @Override
    public void onDestroy() {
        // containerHelper.onDestroy runs only when activityHelper exists. super.onDestroy runs on
        // both branches.
        if (activityHelper != null) {
            activityHelper.doCommonDestroy();
            if (containerHelper != null) {
                containerHelper.onDestroy();
            }
            super.onDestroy();
        } else {
            super.onDestroy();
        }
        ExtensionPoint.as(TriverLifecyclePoint.class).create().onDestroy(mAppId, mOrgUrl, null);
        if (mNeedNotifyAppStatus) {
            // Sent with sendBroadcast, so it goes system-wide rather than through
            // LocalBroadcastManager.
            Intent appStatusIntent = new Intent("com.action.NOTIFY_TARGET_APP_STATUS");
            appStatusIntent.putExtra("appId", mAppId);
            appStatusIntent.putExtra("targetAppStatus", "cancel");
            sendBroadcast(appStatusIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The extension is notified after the framework pause and before the helper.
        ExtensionPoint.as(TriverLifecyclePoint.class).create().onPause(mAppId, mOrgUrl, null);

        if (null != activityHelper) {
            activityHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activityHelper != null) {
            activityHelper.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume order: framework, lifecycle extension, app helper, then container helper.
        ExtensionPoint.as(TriverLifecyclePoint.class).create().onResume(mAppId, mOrgUrl, null);
        if (activityHelper != null) {
            activityHelper.onResume();
        }

        if (containerHelper != null) {
            containerHelper.onResume();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (activityHelper != null) {
            activityHelper.onUserLeaveHint();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (activityHelper != null) {
            activityHelper.onUserInteraction();
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // The release message is sent even if the move then fails and returns false.
        releaseProxy(mAppId, mToken);
        boolean result = super.moveTaskToBack(nonRoot);
        // Preload close, background notification, message 101 and the exit animation happen only
        // when the task actually moved.
        if (result) {
            ExtensionPoint.as(OnPreloadPoint.class).create().closeAppPointPreload(activityHelper != null ? activityHelper.getApp() : null);
            if (activityHelper != null) {
                ExtensionPoint.as(TriverLifecyclePoint.class).create().onMoveBackground(mAppId, mOrgUrl, null);
                IpcClientUtils.sendMsgToServerByApp(getApp(), 101, null);
                doExitAnim();
            }

            if (containerHelper != null) {
                containerHelper.moveTaskToBack();
            }
            RVProxy.get(RVMonitor.class).flowLog("APP_MOVE_BACKGROUND_SUCCESS", null, "AppExit", mAppId, null, null);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go only to the container helper, not to activityHelper.
        if (containerHelper != null) {
            containerHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are not passed to the helpers directly. They are rebroadcast locally
        // with requestCode, grantResults and permissions extras for any registered receiver.
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("grantResults", grantResults);
        intent.putExtra("permissions", permissions);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Returns the start token read from the launch intent.
     */
    public long getStartToken() {
        return mToken;
    }
}
