/*
 * Listens to app and page lifecycle extension points and to the count dispatcher, mostly logging
 * each callback and feeding the monitoring proxies. Page enter and page show store the page in a
 * static weak reference and give it a Counter. onEvent adds network, mtop and resource events to
 * the Counter of whichever page is current at that moment. Page pause and page exit push those
 * totals into performance data, and exit then drops the Counter. App start runs a per-appId
 * HandlerThread that logs the process VM size every five seconds, and app exit stops it through a
 * shared thread map and flag map. Other hooks strip window parameters, report spm_ori and launch
 * stages, or schedule a page preload.
 */
package com.alibaba.triver.extensions;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppRestartResult;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppRestartPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.point.engine.EngineInitFailedPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.app.api.point.page.PageBackPoint;
import com.alibaba.ariver.app.api.point.page.PageDestroyPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PageHidePoint;
import com.alibaba.ariver.app.api.point.page.PageInitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.app.api.point.page.PageShowPoint;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.common.TRVMSizeUtil;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverCountDispatcherProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.utils.PageUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App生命周期扩展, 有新需求可以自行添加.
 */
public class AppLifecycleExtension implements
        AppDestroyPoint,
        AppExitPoint,
        AppLoadPoint,
        AppPausePoint,
        AppRestartPoint,
        AppResumePoint,
        AppStartPoint,
        PushWindowPoint,
        EngineInitFailedPoint,
        BackPressedPoint,
        PageBackPoint,
        PageDestroyPoint,
        PageEnterPoint,
        PageExitPoint,
        PageHidePoint,
        PageInitPoint,
        PagePausePoint,
        PageResumePoint,
        PageShowPoint,
        ITriverCountDispatcherProxy.Listener {

    /**
     * Base tag: debug logs pass it through RVLogger.makeLogTag, while the error logs in
     * onPageEnter and onAppExit use it directly.
     */
    private final String TAG = "appLifecycle";
    /**
     * Static and volatile, so getCurrentPage sees the page most recently set from any thread.
     * Weak, so a destroyed page can still be collected; after that getCurrentPage returns null.
     */
    private static volatile WeakReference<Page> currentPage;
    /**
     * Set only from onAppStart. It is weak for the same reason as currentPage, so getCurrentApp
     * can return null after the app is gone.
     */
    private static volatile WeakReference<App> currentApp;
    private int pageNum = 0;
    /**
     * One Counter per Page. An entry is created on the first enter or show of that page and
     * removed in onPageExit. Dispatcher callbacks in onEvent write to these entries while
     * lifecycle hooks read them.
     */
    private ConcurrentHashMap<Page, Counter> counters = new ConcurrentHashMap<>();

    /**
     * Running totals for one page: success and error counts for network and mtop, summed durations
     * from subtype-3 events, and resource totals and errors. All fields start at zero and are
     * never reset while the entry lives.
     */
    class Counter {
        public int resourceErrTimes;
        public int resourceSumTimes;
        public int mtopErrSumTimes;
        public int mtopSuccSumTimes;
        public long mtopDurationSumTimes;
        public int networkErrSumTimes;
        public int networkSuccSumTimes;
        public long networkDurationSumTimes;
    }

    /**
     * Returns null both before any page was set and after the referenced page has been collected.
     */
    public static Page getCurrentPage() {
        return currentPage != null ? currentPage.get() : null;
    }

    public static App getCurrentApp() {
        return currentApp != null ? currentApp.get() : null;
    }

    /**
     * Adds the event to the current page's Counter, chosen by subtype. Subtype 1 counts a success
     * (a load, for resources), 2 counts an error, and 3 adds the duration. For example, two
     * network events of subtype 3 with durations 120 and 80 raise networkDurationSumTimes by 200.
     * Unknown types and subtypes change nothing.
     */
    @Override
    public void onEvent(ITriverCountDispatcherProxy.Event event) {
        Page page = getCurrentPage();
        // Any Throwable from the casts or the counter lookup is swallowed, so a counting problem
        // never reaches the dispatcher that called this listener.
        try {
            // event types: 1 network, 2 mtop, 3 resource
            if (event.getType() == 1) {
                ITriverCountDispatcherProxy.NetworkEvent networkEvent = (ITriverCountDispatcherProxy.NetworkEvent) event;
                // Only network events check for a current page first; without one they are
                // dropped.
                if (page != null) {
                    switch (networkEvent.subtype) {
                        case 1:
                            counters.get(page).networkSuccSumTimes++;
                            break;
                        case 2:
                            counters.get(page).networkErrSumTimes++;
                            break;
                        case 3:
                            counters.get(page).networkDurationSumTimes += networkEvent.duration;
                            break;
                        default:
                            break;
                    }
                }
            } else if (event.getType() == 2) {
                ITriverCountDispatcherProxy.MtopEvent mtopEvent = (ITriverCountDispatcherProxy.MtopEvent) event;
                switch (mtopEvent.subtype) {
                    case 1:
                        counters.get(page).mtopSuccSumTimes++;
                        break;
                    case 2:
                        counters.get(page).mtopErrSumTimes++;
                        break;
                    case 3:
                        counters.get(page).mtopDurationSumTimes += mtopEvent.duration;
                        break;
                    default:
                        break;
                }
            } else if (event.getType() == 3) {
                ITriverCountDispatcherProxy.ResourceEvent resourceEvent = (ITriverCountDispatcherProxy.ResourceEvent) event;
                switch (resourceEvent.subtype) {
                    case 1:
                        counters.get(page).resourceSumTimes++;
                        break;
                    case 2:
                        counters.get(page).resourceErrTimes++;
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Always answers with SHOW_ERROR; this hook makes no other choice.
     */
    @Override
    public EngineInitFailedPoint.Action onEngineInitFailed() {
        return EngineInitFailedPoint.Action.SHOW_ERROR;
    }

    @Override
    public void onPageEnter(final Page page) {
        // Runs first, so the page has a Counter and is current before the monitor and launch
        // reporting below. Count events arriving from now on therefore land on this page.
        setCurrentPage(page);
        RVProxy.get(ITriverMonitorProxy.class).pageAppear(page);
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageEnter appId:" + page.getApp().getAppId() + " ,url:" + page.getOriginalURI());
        try {
            // Reports the pageStart launch stage with status 1, then forwards spm_ori. Any
            // exception here is only logged and does not stop page entry.
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setPage(page)
                    .setStage("pageStart")
                    .setStatus(1d)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            handleSpmOri(page);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

    }

    /**
     * The weak reference is replaced even when the page is null, but a Counter is created only
     * when the page has none. A page shown again therefore keeps its accumulated totals.
     */
    private void setCurrentPage(Page page) {
        currentPage = new WeakReference<>(page);
        if (page != null) {
            if (counters.get(page) == null) {
                counters.put(page, new Counter());
            }
        }
    }

    /**
     * Overwrites the previous app reference without any check.
     */
    private void setCurrentApp(App app) {
        currentApp = new WeakReference<>(app);
    }

    /**
     * Flushes the page's counters into performance data and then forgets them. Sums are success
     * plus error: for example, 3 successful and 1 failed network events report networkSum "4" and
     * networkErrSum "1".
     */
    @Override
    public void onPageExit(final Page page) {
        if (page == null) {
            return;
        }
        ITriverMonitorProxy monitorProxy = RVProxy.get(ITriverMonitorProxy.class);
        monitorProxy.pageDisappear(page);

        try {
            //add network,mtop,resource counter
            monitorProxy.addData2Performance(page.getApp(), "networkSum", "" + (counters.get(page).networkSuccSumTimes + counters.get(page).networkErrSumTimes));
            monitorProxy.addData2Performance(page.getApp(), "networkErrSum", "" + counters.get(page).networkErrSumTimes);
            monitorProxy.addData2Performance(page.getApp(), "networkDurationSum", "" + counters.get(page).networkDurationSumTimes);
            monitorProxy.addData2Performance(page.getApp(), "mtopSum", "" + (counters.get(page).mtopSuccSumTimes + counters.get(page).mtopErrSumTimes));
            monitorProxy.addData2Performance(page.getApp(), "mtopErrSum", "" + counters.get(page).mtopErrSumTimes);
            monitorProxy.addData2Performance(page.getApp(), "mtopDurationSum", "" + counters.get(page).mtopDurationSumTimes);
            monitorProxy.addData2Performance(page.getApp(), "resourceSum", "" + counters.get(page).resourceSumTimes);
            monitorProxy.addData2Performance(page.getApp(), "resourceErrSum", "" + counters.get(page).resourceErrTimes);

            // Each preload that succeeded for this app's start token is written as its own
            // performance key with the value "true".
            if (page.getApp() != null) {

                List<String> succeedPreloadName = PreloadScheduler.getInstance().getSucceedPreloadName(page.getApp().getStartToken());
                if (succeedPreloadName != null) {
                    for (String s : succeedPreloadName) {
                        monitorProxy.addData2Performance(page.getApp(), s, "true");
                    }
                }
            }
            // Removal comes after all reporting and inside the try, so if any report throws, the
            // Counter stays in the map.
            counters.remove(page);
        } catch (Throwable throwable) {
            RVLogger.e("AriverTriver", "addData2Performance error!" + throwable.getMessage());
        }

        // Title bar teardown is posted to the main thread because it works on the bar's views;
        // onHide is called before onDestroy.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                TitleBar titleBar = page.getPageContext().getTitleBar();
                if (titleBar instanceof TriverTitleBar) {
                    ((TriverTitleBar) titleBar).getTitleBar().onHide();
                }
                if (titleBar instanceof TriverTitleBar) {
                    ((TriverTitleBar) titleBar).getTitleBar().onDestroy();
                }
            }
        });
        pageNum--;
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageExit appId:" + page.getApp().getAppId() + " ,url:" + page.getPageURI());
    }

    @Override
    public void onInitialized() {
        // Registers this instance for dispatcher types 1, 2 and 3, the same three types that
        // onEvent handles.
        RVProxy.get(ITriverCountDispatcherProxy.class).addListener(1, this);
        RVProxy.get(ITriverCountDispatcherProxy.class).addListener(2, this);
        RVProxy.get(ITriverCountDispatcherProxy.class).addListener(3, this);
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onPageHide(Page page) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageHide appId:" + page.getApp().getAppId() + " ,url:" + page.getPageURI());
    }

    /**
     * Reports the same counter totals as onPageExit, plus template and business ids, but keeps the
     * Counter. Later events keep adding to it, so the values reported at exit include everything
     * counted before the pause.
     */
    @Override
    public void onPagePause(Page page) {
        if (page == null) {
            return;
        }
        RVProxy.get(ITriverMonitorProxy.class).pageDisappear(page);

        try {
            //add network,mtop,resource counter
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "networkSum", "" + (counters.get(page).networkSuccSumTimes + counters.get(page).networkErrSumTimes));
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "networkErrSum", "" + counters.get(page).networkErrSumTimes);
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "networkDurationSum", "" + counters.get(page).networkDurationSumTimes);
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "mtopSum", "" + (counters.get(page).mtopSuccSumTimes + counters.get(page).mtopErrSumTimes));
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "mtopErrSum", "" + counters.get(page).mtopErrSumTimes);
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "mtopDurationSum", "" + counters.get(page).mtopDurationSumTimes);
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "resourceSum", "" + counters.get(page).resourceSumTimes);
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "resourceErrSum", "" + counters.get(page).resourceErrTimes);

            // Reads the cached app model for this appId. templateId is added only when a template
            // config exists, and bizType and subBizType only when extend infos are present.
            AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(page.getApp().getAppId()));
            if (appModel != null) {
                if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "templateId", "" + appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
                }

                if (appModel.getExtendInfos() != null) {
                    // fastjson's getInteger returns null for a missing key. toString then throws,
                    // the catch below logs it, and any entries after that one are skipped.
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "bizType", appModel.getExtendInfos().getInteger("bizType").toString());
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(page.getApp(), "subBizType", appModel.getExtendInfos().getInteger("subBizType").toString());
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("AriverTriver", "addData2Performance error!" + throwable.getMessage());
        }
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPagePause appId:" + page.getApp().getAppId() + " ,url:" + page.getPageURI());
    }

    /**
     * Pairs with the pageDisappear call in onPagePause. It neither sets the current page nor
     * touches the counters.
     */
    @Override
    public void onPageResume(Page page) {
        RVProxy.get(ITriverMonitorProxy.class).pageAppear(page);
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageResume appId:" + page.getApp().getAppId() + " ,url:" + page.getPageURI());
    }

    @Override
    public void onPageShow(Page page, JSONObject jsonObject) {
        // Makes this page current again, so events counted while it is visible go to its Counter.
        setCurrentPage(page);
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageShow appId:" + page.getApp().getAppId() + " ,url:" + page.getPageURI());
    }

    /**
     * Only the url is logged. After 2000 ms on the main looper, preloading runs for whichever page
     * is current at that moment, which may not be the page being initialised.
     */
    @Override
    public void onPageInit(String url, Bundle bundle, Bundle bundle1) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageInit appId:" + "XXX" + " ,url:" + url);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExtensionPoint.as(OnPreloadPoint.class).create().
                        openPagePointPreload(AppLifecycleExtension.getCurrentPage());
            }
        }, 2000);
    }

    @Override
    public void onPageDestroy(Page page) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onPageInit appId:" + page.getApp().getAppId() + " ,url:" + page.getPageURI());
    }

    /**
     * Only logs; the null result is handed back unchanged.
     */
    @Override
    public Boolean handleBackPressed(Page page) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "handleBackPressed appId:" + page.getApp().getAppId() + " ,url:" + page.getPageURI());
        return null;
    }

    @Override
    public void onBackPerformed(Page page) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onBackPerformed appId:" + page.getApp().getAppId() + " ,url:" + page.getPageURI());
    }

    /**
     * Starts VM-size sampling for the app and records it as the current app. A HandlerThread
     * already stored for this appId is reused, otherwise a new one is named after the appId. The
     * appId's flag is set to true, and the first sample runs 5000 ms later.
     */
    @Override
    public void onAppStart(final App app) {
        try {
            if (app != null && !TextUtils.isEmpty(app.getAppId()) && mVMSizeHandlerThreadMap != null && mVMSizeHandlerThreadFlagMap != null) {
                HandlerThread mHandlerThread = mVMSizeHandlerThreadMap.get(app.getAppId());
                if (mHandlerThread == null) {
                    mHandlerThread = new HandlerThread("triver-vmsize-" + app.getAppId());
                }
                mHandlerThread.start();
                mVMSizeHandlerThreadMap.put(app.getAppId(), mHandlerThread);
                mVMSizeHandlerThreadFlagMap.put(app.getAppId(), true);
                // The handler is bound to the sampling thread's looper, so the VM-size reads and
                // logs run there, not on the caller's thread.
                final Handler myHandler = new Handler(mHandlerThread.getLooper());
                // log the process VM size every 5 seconds until the app exits
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the VM size of this whole process. With several apps in one
                        // process, each loop logs the same process figure under its own appId.
                        int vmsize = TRVMSizeUtil.getVmSizeForPid(android.os.Process.myPid());
                        RVProxy.get(RVMonitor.class).flowLog("VMSIZE", "VmSize: " + vmsize, "VMSIZE", app.getAppId(), null, null);
                        // onAppExit writes false here instead of removing the entry, so this
                        // lookup still finds a value; it also quits the thread, which drops the
                        // next sample.
                        if (mVMSizeHandlerThreadFlagMap.get(app.getAppId())) {
                            myHandler.postDelayed(this, 5000);
                        }
                    }
                }, 5000);
            }
            // Inside the try, so the app is not recorded as current if the sampling setup throws;
            // the log line after the catch still runs.
            setCurrentApp(app);
        } catch (Throwable throwable) {
        }
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppStart appId:" + app.getAppId() + " ,url:" + PageUtils.getRecentUrl(app));
    }

    @Override
    public AppRestartResult onAppRestart(App app, Bundle bundle, Bundle bundle1) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppRestart appId:" + app.getAppId() + " ,url:" + PageUtils.getRecentUrl(app));
        return null;
    }

    @Override
    public void onAppResume(App app) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppResume appId:" + app.getAppId() + " ,url:" + PageUtils.getRecentUrl(app));
    }

    @Override
    public void loadApp(String appId, Bundle params, Bundle bundle1, LoadResultCallback loadResultCallback) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppStart appId:" + appId + " ,url:");
    }

    @Override
    public void onAppPause(App app) {
        if (app != null) {
            RVLogger.d(RVLogger.makeLogTag(TAG), "onAppStart appId:" + app.getAppId() + " ,url:" + PageUtils.getRecentUrl(app));
        }
    }

    /**
     * Sampling threads and their keep-running flags, both keyed by appId. onAppStart fills both
     * maps; onAppExit removes the thread entry and writes false to the flag.
     */
    private ConcurrentHashMap<String, HandlerThread> mVMSizeHandlerThreadMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Boolean> mVMSizeHandlerThreadFlagMap = new ConcurrentHashMap<>();

    @Override
    public void onAppExit(App app) {
        // Any failure is logged under the base tag instead of being rethrown, so app exit goes on.
        try {
            // The thread entry is removed and its thread quit, and the flag is set to false. The
            // flag is set even when no thread was recorded for this appId.
            if (app != null && !TextUtils.isEmpty(app.getAppId())) {
                if (mVMSizeHandlerThreadMap != null) {
                    HandlerThread mHandlerThread = mVMSizeHandlerThreadMap.get(app.getAppId());
                    if (mHandlerThread != null) {
                        mVMSizeHandlerThreadMap.remove(app.getAppId());
                        mHandlerThread.quit();
                    }
                }
                if (mVMSizeHandlerThreadFlagMap == null) {
                    mVMSizeHandlerThreadFlagMap = new ConcurrentHashMap<>();
                }
                mVMSizeHandlerThreadFlagMap.put(app.getAppId(), false);
                RVLogger.d(RVLogger.makeLogTag(TAG), "onAppStart appId:" + app.getAppId() + " ,url:" + PageUtils.getRecentUrl(app));
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void onAppDestroy(App app) {
        RVLogger.d(RVLogger.makeLogTag(TAG), "onAppStart appId:" + app.getAppId() + " ,url:" + PageUtils.getRecentUrl(app));
        // no user cancel when the appx worker already loaded or the app is already in error view
        if ((app != null && app.getSceneParams() != null && app.getSceneParams().getBoolean("workerAppxLoaded"))
                || (app.getAppContext() != null && app.getAppContext().getSplashView() != null
                && app.getAppContext().getSplashView().getStatus() == SplashView.Status.ERROR)) {
            return;
        }
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                .setApp(app)
                .setStage("userCancel")
                .setStatus(1d)
                .create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
    }

    @Override
    public boolean handlePushWindow(Page page, String url, Bundle startParams, Bundle bundle2) {
        startParams.remove("navigationBarForceEnable");
        startParams.remove("pullRefresh");
        startParams.remove("canPullDown");
        return false;
    }

    /**
     * When the page's start params carry spm_ori, it is passed to the monitor as a property of the
     * next page; otherwise nothing is sent.
     */
    private void handleSpmOri(Page page) {

        Bundle bundle = page.getStartParams();


        if (bundle.containsKey("spm_ori")) {
            Map map = new HashMap();
            map.put("spm_ori", bundle.get("spm_ori"));
            RVProxy.get(ITriverMonitorProxy.class).updateNextPageProperties(page, map);
        }

    }


}
