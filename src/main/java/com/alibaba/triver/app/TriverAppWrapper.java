/*
 * Adapts an App to the TinyApp interface by delegating each call to the wrapped App and reading
 * metadata from its AppModel, start params and entry info. The metadata getters search a fixed
 * order of sources and move to the next source when a value is null or empty. The navigation
 * methods pop, exit and popToHome choose between moving the hosting Activity to the back, closing
 * pages, popping and relaunching. The choice depends on keep-alive and on whether the app is
 * embedded. Typed data goes to and from the app context only when it is a TriverAppContext, while
 * AppModel is always read from the App itself.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.permission.settings.StatusGetter;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;

public class TriverAppWrapper implements TinyApp {

    private static final String TAG = "TriverAppWrapper";

    /**
     * The wrapped App, set by the constructor; every method reads from it or delegates to it.
     */
    private App mApp;

    @Override
    public long getStartToken() {
        return mApp.getStartToken();
    }

    @Override
    public Bundle getSceneParams() {
        return mApp.getSceneParams();
    }

    @Override
    public int getPageCount() {
        return mApp.getAlivePageCount();
    }

    public TriverAppWrapper(App app) {
        this.mApp = app;
    }

    @Override
    public String getAppId() {
        return mApp.getAppId();
    }

    @Override
    public String getAppFrameType() {
        String frameType = null;
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            frameType = appModel.getExtendInfos().getString("frameTempType");
        }
        // An empty frameTempType in the AppModel counts as absent, so the lookup falls through to
        // the start params.
        if (!TextUtils.isEmpty(frameType)) {
            return frameType;
        }

        if (mApp != null && mApp.getStartParams() != null) {
            frameType = mApp.getStartParams().getString("_frame_type");
        }
        // The last source is EntryInfo.extraInfo.extendInfo.frameTempType. Any missing link in
        // that chain throws, and the exception is logged and leaves frameType null.
        try {
            if (TextUtils.isEmpty(frameType)) {
                if (mApp != null && mApp.getData(EntryInfo.class) != null) {
                    frameType = mApp.getData(EntryInfo.class).extraInfo.getJSONObject("extendInfo").getString("frameTempType");
                }
            }
        }catch (Exception e){
            RVLogger.w(TAG, e.getMessage());
        }
        return frameType;
    }

    @Override
    public String getAppType() {
        String appType = null;
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            appType = appModel.getExtendInfos().getString("bizType");
        }
        // The AppModel's bizType wins, and the start param bizType is read only when the AppModel
        // value is empty or missing.
        if (!TextUtils.isEmpty(appType)) {
            return appType;
        }
        if (mApp.getStartParams() != null) {
            appType = mApp.getStartParams().getString("bizType");
        }
        return appType;
    }

    @Override
    public String getAppSubType() {
        String appSubType = null;
        // In debug builds a subBizType start param overrides the AppModel value. In other builds
        // the start param is consulted only after the AppModel value turns out empty.
        if (CommonUtils.isApkDebug() && mApp.getStartParams() != null) {
            appSubType = mApp.getStartParams().getString("subBizType");
            if (!TextUtils.isEmpty(appSubType)) {
                return appSubType;
            }
        }
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            appSubType = appModel.getExtendInfos().getString("subBizType");
        }
        if (!TextUtils.isEmpty(appSubType)) {
            return appSubType;
        }
        if (mApp.getStartParams() != null) {
            appSubType = mApp.getStartParams().getString("subBizType");
        }
        return appSubType;
    }

    @Override
    public String getTemplateId() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        AppModel appModel = getAppModel();
        if (appModel != null) {
            return appModel.getAppVersion();
        }
        return null;
    }

    @Override
    public String getAppKey() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getAppKey();
        }
        return null;
    }

    @Override
    public String getAppDesc() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getDesc();
        }
        return null;
    }

    @Override
    public String getAppName() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getName();
        }
        return null;
    }

    @Override
    public String getAppLogo() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getLogo();
        }
        return null;
    }

    @Override
    public boolean isFavorEnable() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            // getBooleanValue gives false for a missing key, so an absent flag reads the same as
            // false.
            return appModel.getExtendInfos().getBooleanValue("favorEnable");
        }
        return false;
    }

    @Override
    public boolean isSpecialFavor() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            return appModel.getExtendInfos().getBooleanValue("specialFavor");
        }
        return false;
    }

    @Override
    public Page getActivePage() {
        // A new wrapper is returned on each call, even when the App has no active page.
        return new TriverPageWrapper(mApp.getActivePage(), this);
    }

    @Override
    public void openPage(String url, Bundle params) {
        if (mApp == null || mApp.getActivePage() == null) {
            return;
        }
        PageUtils.pushPage(mApp.getActivePage(), url, params);
    }

    @Override
    public void pop(JSONObject options) {
        // With one or zero child pages the root page is showing. Under keep-alive the hosting
        // Activity's task is sent to the back instead of popping that last page, so the cast
        // requires the context to be an Activity.
        if (mApp.getChildCount() <= 1) { // root page
            if (CommonUtils.enableKeepAlive(mApp) && mApp.getAppContext() != null && mApp.getAppContext().getContext() != null) {
                ((Activity) mApp.getAppContext().getContext()).moveTaskToBack(false);
                return;
            }
        }
        mApp.popPage(options);
    }

    @Override
    public boolean backPressed() {
        return mApp.backPressed();
    }

    @Override
    public void exit() {
        if (isEmbedApp()) {
            //close all embedPages
            for (int i = mApp.getChildCount() - 1; i > 0; i--) {
                mApp.getPageByIndex(i).exit(false);
            }
            return;
        }

        if (CommonUtils.enableKeepAlive(mApp) &&
                mApp.getAppContext() != null &&
                mApp.getAppContext().getContext() != null) {
            Activity activity = (Activity) mApp.getAppContext().getContext();
            // Under keep-alive only a TriverSubActivityX that is the root of its task is
            // backgrounded. Every other case falls through to closing the app.
            if (activity instanceof TriverSubActivity.TriverSubActivityX && activity.isTaskRoot()) {
                activity.moveTaskToBack(false);
                return;
            }
        }

        // The app side receives a closeWindow event before the App is exited.
        AppUtils.sendToApp(mApp, "closeWindow", null, null);
        mApp.exit();
    }

    @Override
    public void popToHome() {
        try {
            String homeUrl = getHomePageUrl();
            if (TextUtils.isEmpty(homeUrl)) {
                return;
            }
            // if the root page is the home page, pop back to it; otherwise relaunch to the home url
            final com.alibaba.ariver.app.api.Page topPage = mApp.getPageByIndex(0);
            // The home URL and the URI of the page at index 0 are compared by their
            // UrlUtils.getHash values. A match means the home page is already at the bottom of the
            // stack.
            boolean isPopTo = topPage != null && TextUtils.equals(UrlUtils.getHash(homeUrl), UrlUtils.getHash(topPage.getPageURI()));
            if (isPopTo) {
                // The offset is one less than the page count, negated; with four pages it is -3,
                // which is the distance from the top page back to index 0.
                mApp.popTo(-mApp.getChildCount() + 1, false, null);
            } else {
                final String onUrl = homeUrl;
                JSONObject params = new JSONObject();
                params.putAll(BundleUtils.toJSONObject(getStartParams()));
                JSONObject message = new JSONObject();
                message.put("data", params);

                // The start params are sent under data with an appResume event. The relaunch runs
                // only once the callback arrives, and it is posted to the main thread through
                // ExecutorUtils.runOnMain.
                AppUtils.sendToApp(mApp, "appResume", message, new SendToRenderCallback() {
                    @Override
                    public void onCallBack(JSONObject rsp) {
                        if (rsp != null) {
                            RVLogger.d(TAG, "resume onCallback: " + rsp);
                        }
                        ExecutorUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                Bundle relaunchParams = BundleUtils.clone(getStartParams());
                                // The relaunch params are the start params plus fromType=relaunch,
                                // and the scene params go along as extra data.
                                relaunchParams.putString("fromType", "relaunch");
                                Bundle extraData = BundleUtils.clone(mApp.getSceneParams());
                                mApp.relaunchToUrl(onUrl, relaunchParams, extraData);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while finding the home URL or dispatching the relaunch is logged, and
            // the method then returns without navigating.
            RVLogger.e(TAG, "popToHome error",e);
        }
    }

    /**
     * The home URL comes from the main URL, else the first tab bar item's URL, else the first
     * configured page as index.html#<page>. Each choice is joined to the AppInfoModel's vhost. The
     * result is null when the AppModel or AppInfoModel is missing or no source applies.
     */
    private String getHomePageUrl() {
        AppModel appModel = mApp.getData(AppModel.class);
        if (appModel == null || appModel.getAppInfoModel() == null) return null;
        // 1. main url
        if (!TextUtils.isEmpty(appModel.getAppInfoModel().getMainUrl())) {
            return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), appModel.getAppInfoModel().getMainUrl());
        }
        // 2. first tabBar item url
        if (mApp.getAppContext() != null && mApp.getAppContext().getTabBar() != null &&
                mApp.getAppContext().getTabBar().getTabbarModel() != null &&
                mApp.getAppContext().getTabBar().getTabbarModel().getItems() != null &&
                !mApp.getAppContext().getTabBar().getTabbarModel().getItems().isEmpty()) {
            TabBarItemModel tabBarItemModel = (TabBarItemModel) mApp.getAppContext().getTabBar().getTabbarModel().getItems().get(0);
            if (tabBarItemModel != null && !TextUtils.isEmpty(tabBarItemModel.getUrl())) {
                return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), tabBarItemModel.getUrl());
            }
        }
        // 3. first pages item
        AppConfigModel appConfigModel = mApp.getData(AppConfigModel.class);
        if (appConfigModel != null && appConfigModel.getPages() != null && !appConfigModel.getPages().isEmpty()) {
            // For a first page of pages/index/index, this builds index.html#pages/index/index
            // before it is joined to the vhost.
            String pageUri = "index.html" + "#" + appConfigModel.getPages().get(0);
            return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), pageUri);
        }
        return null;
    }

    @Override
    public void sendGlobalEvent(String name, JSONObject data) {
        // The event is sent to the active page's render, so without an active page it is dropped.
        if (mApp == null || mApp.getActivePage() == null) {
            return;
        }
        JSONObject message = new JSONObject();
        if (data != null) {
            message.put("data", data);
        }
        Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
        EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, name, message, null);
    }

    @Override
    public <T> T getData(Class<T> dataType) {
        // AppModel is served from the App; other types come only from a TriverAppContext, and
        // anything else yields null.
        if (dataType == AppModel.class) {
            return (T) getAppModel();
        } else if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            return ((TriverAppContext) mApp.getAppContext()).getData(dataType);
        }
        return null;
    }

    @Override
    public <T> void addData(Class<T> dataType, T data) {
        // When the app context is not a TriverAppContext, the data is not stored anywhere.
        if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            ((TriverAppContext) mApp.getAppContext()).addData(dataType, data);
        }
    }

    @Override
    public String getStartUrl() {
        if (mApp.getStartParams() != null) {
            return mApp.getStartParams().getString("ori_url");
        }
        return null;
    }

    @Override
    public Bundle getStartParams(){
        return mApp.getStartParams();
    }

    @Override
    public boolean hasAuth() {
        try {
            if (mApp != null) {
                DynamicPluginInfo dynamicPluginInfo = mApp.getData(DynamicPluginInfo.class);
                // The app has authorisation when StatusGetter returns a non-empty result for its
                // AppModel and DynamicPluginInfo. Any exception is logged and the method reports
                // false.
                return !StatusGetter.get(mApp.getData(AppModel.class), dynamicPluginInfo, false).isEmpty();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    @Override
    public boolean isWindmillApp() {
        return false;
    }

    @Override
    public boolean isEmbedApp() {
        if (mApp != null && mApp.getAppContext() != null) {
            // The app counts as embedded when its hosting context is not a TriverActivity. Without
            // an app context it counts as not embedded.
            return !(mApp.getAppContext().getContext() instanceof TriverActivity);
        }
        return false;
    }

    @Override
    public boolean isEmbedView() {
        if (mApp != null) {
            return mApp.getAppContext() instanceof EmbedAppContext;
        }
        return false;
    }

    @Override
    public void restart() {
        // Restart applies only to non-embedded apps, and it reuses the original start params.
        if (mApp != null && !isEmbedApp()) {
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    /**
     * This accessor is the single source of the AppModel for the metadata getters and for getData.
     */
    public AppModel getAppModel() {
        return mApp.getData(AppModel.class);
    }
}
