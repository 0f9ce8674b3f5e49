/*
 * Creates and tears down the render and the JS worker for mini app pages and apps. init blocks the
 * calling thread, for at most a configured time, until the UC web core is ready, unless the core
 * is already available or the app group is "AriverApp". createRender returns an
 * authorization-settings render for pages on the auth URL. For other pages it returns a web view
 * render that reuses a preloaded web view matched by the app's start token and runs work on a
 * dedicated handler thread. createWorker picks a JSC or V8 worker and reports launch stages to the
 * app monitor. The handler thread starts in the constructor and quits in onDestroy, which also
 * destroys the last worker created.
 */
package com.alibaba.triver.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVCoreEventFilter;
import android.taobao.windvane.service.WVEventService;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.permission.settings.AuthorizeSettingRender;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TriverEngineImpl extends BaseEngineImpl {
    private static final String TAG = "TriverEngineImpl";
    /**
     * Last worker returned by createWorker; onDestroy destroys only this one, so an earlier worker
     * from a repeated call is no longer tracked here.
     */
    private Worker mWorker = null;
    private static final String V8_DEGRADE_TO_JSC = "V8_DEGRADE_TO_JSC";
    private static final String V8_DEGRADE_TO_JSC_CODE = "-1001";
    private static final String V8_DEGRADE_TO_JSC_MSG = "V8被迫降级JSC";

    /**
     * 异步渲染，主线程不用切线程
     */
    private HandlerThread mRenderChannelThread = new HandlerThread("TriverRenderChannelThread");

    public TriverEngineImpl(String type, Node parent) {
        super(type, parent);
        mRenderChannelThread.start();
    }

    @Override
    public void setup(Bundle config, Bundle extras, EngineSetupCallback callback) {
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void init(InitParams params, final EngineInitCallback callback) {
        super.init(params, callback);
        if (WVUCWebView.getUCSDKSupport()) {
            callback.initResult(true, "mock init succ");
            return;
        }

        String env = RVProxy.get(IEnvProxy.class).getAppGroup();
        if ("AriverApp".equals(env)) {
            callback.initResult(false, "init uc");
            return;
        }

        // Wait (bounded) for the UC core to become ready
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        WVEventService.getInstance().addEventListener(new WVCoreEventFilter() {
            @Override
            public void onUCCorePrepared () {
                super.onUCCorePrepared();
                countDownLatch.countDown();
            }
        });

        // Checked again after the listener is registered, so a core that became ready between the
        // first check and registration releases the latch instead of waiting out the timeout.
        if (WVUCWebView.getUCSDKSupport()) {
            countDownLatch.countDown();
        }

        try {
            // The boolean from await is ignored: with a 3000 ms limit and no core ready by then,
            // the callback still gets initResult(true, "init uc").
            countDownLatch.await(TROrangeController.waitUCInitTime(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        callback.initResult(true, "init uc");
    }

    @Override
    public Render createRender(Activity activity, Node parent, CreateParams params) {
        RVLogger.printPerformanceLog("Render", "Start create render");
        if (parent instanceof Page) {
            RemoteLogUtils.remoteEventLog("Triver/Render", null, "CreateRenderStart", null, (Page) parent);
        }
        if (((Page) parent).getOriginalURI().startsWith(TRiverUtils.getAuthUrl())) {
            return new AuthorizeSettingRender(this, activity, (Page) parent, params);
        }

        WMLTRWebView wvWebView = null;
        // -1 is the lookup key when the page has no app; the preload scheduler is queried with it
        // anyway.
        long startToken = -1;
        if (parent instanceof Page) {
            App app = ((Page) parent).getApp();
            if (null != app) {
                startToken = app.getStartToken();
            }
        }

        // The preloaded web view is removed from the scheduler so only one render can take it; on
        // a miss, null is passed on to WVRenderImpl.
        wvWebView = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, WMLTRWebView.class);
        if (wvWebView != null) {
            RVLogger.e("Webview preLoad hit");
            RVLogger.printPerformanceLog("Render","Render preload 命中");
            RemoteLogUtils.remoteEventLog("Triver/Render", null, "RenderPreloadHit",  null, (Page) parent);
        } else {
            RVLogger.e("Webview preLoad miss");
        }
        try{
            // A failure while reporting the launch stage only logs a warning and does not stop
            // render creation.
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setPage((Page)parent).setStage("renderStart").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
        }catch (Exception e){
            RVLogger.w(TAG, e.getMessage());
        }

        /**
         * 异步渲染，主线程不用切线程
         */
        Handler renderChannelHandler = new Handler(mRenderChannelThread.getLooper());
        return new WVRenderImpl(this, activity, (Page) parent, params, wvWebView, renderChannelHandler);
    }

    @Override
    public Worker createWorker(Context context, Node parent, String workerId, String className) {
        // The worker class name is kept in the scheduler's static UA field before any worker is
        // built.
        PreloadScheduler.UA = className;
        App app = parent.bubbleFindNode(App.class);
        try{
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(app).setStage("workerStart").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
        }catch (Exception e){
            RVLogger.w(TAG, e.getMessage());
        }

        // JSC is used when configuration asks for it, or when the V8 library file is missing,
        // whatever the configuration says.
        boolean useJSC = TROrangeController.isUseJSC(app);
        if (!checkUCCore()) {
            useJSC = true;
        }
        Worker worker = null;
        if (useJSC) {
            worker = createJSCWorker(app, className, workerId);
        }
        // "JSC" is recorded only when JSC was chosen and a worker was actually created; in every
        // other case the V8 path below runs, so "V8" is recorded.
        RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "JSEngineType", useJSC && worker != null ? "JSC" : "V8");
        // A null result from createJSCWorker falls back to V8, so a missing JSC class never leaves
        // the app without a worker.
        if (!useJSC || worker == null) {
            worker = createV8Worker(app, className, workerId);
        }
        mWorker = worker;
        Bundle bundle = app != null ? app.getSceneParams() : null;

        TriverLaunchPointer triverLaunchPointerAppxEnd = TriverLaunchPointer.build().setApp(app).setStage("workerAppxLoaded").setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointerAppxEnd);

        TriverLaunchPointer triverLaunchPointerEnd = TriverLaunchPointer.build().setApp(app).setStage("workerFinish").setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointerEnd);
        // The scene params are flagged only after both worker stages have been reported; with no
        // app there is no bundle and no flag.
        if(bundle !=null){
            bundle.putBoolean("workerAppxLoaded", true);
        }
        return worker;
    }

    /**
     * Reuses a preloaded V8 worker matched by the app's start token, or builds a new one. The
     * setup calls then run in a fixed order: bridge ready, startup params, worker id and render
     * ready, and only then inject and push.
     */
    private TRV8Worker createV8Worker(App app, String className, String workerId) {
        TRV8Worker trv8Worker = null;
        long startToken = -1;
        if (app != null) {
            startToken = app.getStartToken();
        }

        trv8Worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, TRV8Worker.class);

        if (trv8Worker == null) {
            RVLogger.e("TRV8Worker preLoad miss");
            // Stays null unless the app info lists at least one plugin, so an empty plugin list is
            // passed as null.
            List pluginName = null;
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null &&
                    appModel.getAppInfoModel() != null &&
                    appModel.getAppInfoModel().getPlugins() != null &&
                    appModel.getAppInfoModel().getPlugins().size() > 0) {
                pluginName = appModel.getAppInfoModel().getPlugins();
            }
            trv8Worker = new TRV8Worker(app, className, pluginName, null, null);
        } else {
            RVLogger.e("TRV8Worker preLoad hit");
        }
        trv8Worker.AlipayJSBridgeReady();
        trv8Worker.setStartupParams(app.getStartParams());
        trv8Worker.setWorkerId(workerId);
        trv8Worker.setRenderReady();
        trv8Worker.tryToInjectStartupParamsAndPushWorker();
        RVLogger.e("TRiver Use TRV8Worker");
        return trv8Worker;
    }

    /**
     * Loads the JSC worker class by reflection, so this engine does not need it at compile time.
     * Any Throwable is logged instead of thrown; a class that cannot be loaded or constructed
     * yields null.
     */
    private Worker createJSCWorker(App app, String className, String workerId) {
        Worker jscWorker = null;
        try {
            Class<?> clazz = Class.forName("com.alibaba.triver.jscworker.JSCWorker");
            Constructor<?> constructor = clazz.getConstructor(App.class, String.class);
            jscWorker = (Worker) constructor.newInstance(app, className);
            jscWorker.setStartupParams(app.getStartParams());
            jscWorker.setWorkerId(workerId);
            jscWorker.setRenderReady();
            jscWorker.tryToInjectStartupParamsAndPushWorker();
            RVLogger.e("TRiver Use JSCWorker");
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return jscWorker;
    }

    /**
     * True only when WVCore reports a V8 library path and that file exists. Any Throwable, such as
     * a null path making the File constructor throw, gives false, which forces JSC.
     */
    private boolean checkUCCore() {
        try {
            String v8SoPath = WVCore.getInstance().getV8SoPath();
            return new File(v8SoPath).exists();
        } catch (Throwable throwable) {
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // The worker is destroyed before the base engine's own teardown in super.onDestroy.
        if (mWorker != null) {
            mWorker.destroy();
        }
        super.onDestroy();

        try {
            // quitSafely, available from API 18, lets messages already due run before the looper
            // stops; quit on older versions drops all pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mRenderChannelThread.quitSafely();
            } else {
                mRenderChannelThread.quit();
            }
        } catch (Throwable throwable) {
            RVLogger.e("mRenderChannelThread quit error", throwable);
        }
    }
}
