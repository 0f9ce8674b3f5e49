/*
 * Hosts a web view in a fragment, showing an optional progress view until the web kernel is ready
 * and then building the view and loading the URL taken from the arguments. When the UC kernel is
 * expected but not yet ready, a background task initialises it and calls back into the fragment on
 * the UI thread, either to build the view and load the URL or to show the error view. A screen-off
 * broadcast schedules a delayed refresh through a main-looper Handler, and screen-on cancels it.
 * Cache-update notices from WebCacherManager go either to the page's JavaScript or to a native
 * upgrade screen or dialog, and an OK result from the upgrade screen refreshes the page.
 * Subclasses supply the error and progress views through two hooks that return null by default.
 */
package com.tmall.ighw.wc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.common.utility.AndroidUtils;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.common.utility.ReflectionUtils;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.ui.framework.base.BaseFragment;
import com.tmall.ighw.wc.cache.IWebCacheUpdater;
import com.tmall.ighw.wc.cache.WebCacheNofify;
import com.tmall.ighw.wc.cache.WebCacherManager;
import com.tmall.ighw.wc.webkit.WebKitType;
import com.tmall.ighw.wc.webkit.WebViewHolder;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * WebView Fragment
 */
public class WebViewFragment extends BaseFragment implements IWebCacheUpdater {
    /** 刷新事件 */
    private static final int EVENT_REFRESH = 1;
    /** 十秒后刷新 */
    private static final long REFRESH_DELAY = 10 * 1000;

    /** 参数传递键：url */
    public static final String EXTRA_URL = "url";

    /** 容器实例 */
    private ViewGroup containerView;

    /** 错误页 */
    private View errorView;

    /** 加载页 */
    private View progressView;

    /** WebView 实例 */
    protected WebViewHolder webView;

    /** Handler */
    private Handler mUIHandler;

    /** broadcast receiver */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // The receiver is registered in onViewCreated and unregistered in onDestroyView, so
        // mUIHandler, which is created in onCreate, already exists whenever it runs.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                // ignore
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // The switch is parsed with Boolean.valueOf, so a missing key means enabled and
                // any value other than "true" in any case disables the refresh.
                boolean configOpen = Boolean.valueOf(Configuration.getInstance().getConfigOrDefault("config_webview_refresh_on_screenoff", "true"));
                Logger.debug("WebView", "Config", "config_webview_refresh_on_screenoff: " + configOpen);
                if (!configOpen) {
                    return;
                }
                // Removing the pending message first keeps at most one refresh queued, so repeated
                // screen-off events restart the ten-second timer instead of stacking refreshes.
                mUIHandler.removeMessages(EVENT_REFRESH);
                mUIHandler.sendEmptyMessageDelayed(EVENT_REFRESH, REFRESH_DELAY);
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                Logger.debug("WebView", "Load", "cancel to refresh for screen on");
                // Turning the screen on within the delay cancels the refresh, so the page reloads
                // only if the screen stays off for at least ten seconds.
                mUIHandler.removeMessages(EVENT_REFRESH);
            }
        }
    };
    /** 加载URL */
    private String mUrl;
    /** UC 内核是否失效 */
    private boolean ucInvalid;
    /**
     * 异步任务，UC需要异步加载，故开启异步任务
     */
    private UcLoadTask mUcLoadTask;

    /**
     * Get {@link WebViewFragment} instance
     *
     * @param url url
     * @return {@link WebViewFragment}
     */
    public static WebViewFragment build(String url) {
        // A null or empty url leaves the arguments unset, so mUrl stays null and startLoadUrl does
        // nothing until loadUrl is called.
        WebViewFragment fragment = new WebViewFragment();
        if (!TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString(EXTRA_URL, url);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is bound to the main looper so the refresh always runs on the UI thread.
        mUIHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == EVENT_REFRESH) {
                    // The refresh is skipped when the view was never built or is no longer alive,
                    // for example after onDestroyView destroyed it.
                    if (webView != null && webView.isAlive()) {
                        Logger.debug("WebView", "Load", "refresh for screen off");
                        // The web cache is enabled before the page is fetched again, as in every
                        // other refresh, reload and load in this class.
                        WebCacherManager.getWebCache().enableCache();
                        webView.refresh();
                    }
                }
            }
        };
        if (getArguments() != null) {
            mUrl = getArguments().getString(EXTRA_URL);
        }
    }

    /**
     * The error view is created lazily through onErrorViewCreate and cached; a null result is not
     * cached, so the hook is asked again on the next call.
     */
    private View getErrorView() {
        if (errorView != null) {
            return errorView;
        }
        errorView = onErrorViewCreate();
        if (errorView == null) {
            return errorView;
        }
        setViewParams(errorView);
        return errorView;
    }

    //保证只生成一个loadingView
    private View getProgressView() {
        // The same instance is returned on later calls, so the fragment and WVUIModelExt always
        // move one shared view around.
        if (progressView != null) {
            return progressView;
        }
        progressView = onProgressViewCreate();
        if (progressView == null) {
            return progressView;
        }
        setViewParams(progressView);
        return progressView;
    }

    private void setViewParams(View view) {
        // The view is first detached from any old parent, because addView throws when the child
        // already has a parent.
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Existing RelativeLayout params are kept; missing or other params are replaced by
        // match-parent params centred horizontally.
        if (layoutParams == null || !(layoutParams instanceof RelativeLayout.LayoutParams)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            view.setLayoutParams(params);
        }
    }

    /**
     * Shows a toast, deletes the windvane/ucsdk folder and the app_ucmsdk folder next to the files
     * directory, and restarts the app three seconds later.
     */
    private void recoveryUC() {
        final Context context = getContext();
        Toast.makeText(context, "内核加载失败，系统重启中...", Toast.LENGTH_LONG).show();

        // 删除资源文件
        IOUtils.delete(FileManager.createFolder(context.getApplicationContext(), "windvane/ucsdk"));
        IOUtils.delete(new File(getActivity().getFilesDir().getParentFile(), "app_ucmsdk"));

        // new Handler() binds to the calling thread's looper, so this method must be called on a
        // thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.restartApp(context, null);
            }
        }, 3000l);
    }

    @CallSuper
    protected void onWebViewReady() {
        // Returns early once onDestroyView has cleared containerView, for example when the UC task
        // finishes after the view is gone.
        if (containerView == null) {
            return;
        }

        // A new holder is built and its UI model is replaced with WVUIModelExt so loading uses
        // this fragment's progress view. The UC view has a setter; for the plain WVWebView the
        // wvUIModel field is set by reflection, and a failure there is only printed and the
        // default model stays.
        webView = WebViewFactory.genWebView(getContext());
        IWVWebView coreWebView = webView.getCoreWebView();
        if (coreWebView instanceof WVUCWebView) {
            WVUCWebView wvusWebView = ((WVUCWebView)coreWebView);
            wvusWebView.setWvUIModel(new WVUIModelExt(getContext(), wvusWebView));
        } else if (coreWebView instanceof WVWebView) {
            try {
                ReflectionUtils.setField(coreWebView, "wvUIModel", new WVUIModelExt(getContext(), (WVWebView)coreWebView));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Error and loading views are registered only when the subclass hooks return views.
        if (getErrorView() != null) {
            webView.getWVUIModel().setErrorView(getErrorView());
        }
        if (getProgressView() != null) {
            webView.getWVUIModel().enableShowLoading();
            webView.getWVUIModel().setLoadingView(getProgressView());
        }

        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Index 0 puts the web view below the progress or error view that is already in the
        // container, so those draw on top.
        containerView.addView(webView, 0);
    }

    private void startLoadUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        loadUrl(mUrl);
    }

    /**
     * Called on the background thread just before UC initialisation, so overrides must not touch
     * views.
     */
    @CallSuper
    protected void onUcLoadStart() {
    }

    /**
     * output: timeout
     * @return timeout for UC init
     */
    public long timeoutForUcReady() {
        // The value is passed to WebViewFactory.initUC as its timeout; this default returns 0 and
        // subclasses may override it.
        return 0l;
    }

    /**
     * Called on the UI thread when initUC returns false. Setting ucInvalid makes later reload and
     * refresh calls run recoveryUC instead of using the web view.
     */
    @CallSuper
    protected void onUcTimeOut() {
        //内核启动失败，不再初始化容器
        ucInvalid = true;
        Logger.debug("WebView", "Init", "uc init timeout");
        if (containerView == null) {
            return;
        }
        if (getErrorView() == null) {
            return;
        }
        // The progress view is swapped for the error view; setViewParams detaches the error view
        // from any earlier parent before it is added.
        containerView.removeView(getProgressView());
        setViewParams(getErrorView());
        containerView.addView(getErrorView());
    }

    /**
     * create view
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState onCreate
     * @return root view
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The method is final so the layout cannot be replaced; onViewCreated relies on it
        // containing R.id.container.
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here and unregistered in onDestroyView, so each view lifetime has exactly one
        // registration.
        getContext().registerReceiver(broadcastReceiver, intentFilter);

        // 注册内容缓存更新
        WebCacherManager.registWebCacheUpdater(this);

        // The progress view is added first so it covers the container until the web view is
        // inserted beneath it.
        containerView = (ViewGroup) view.findViewById(R.id.container);
        View progressView = getProgressView();
        if (progressView != null) {
            setViewParams(progressView);
            containerView.addView(progressView);
        }
        // The background UC task runs only when UC is expected, supported and not yet ready; in
        // every other case the view is built and the URL loaded right away.
        if (!WebViewFactory.isUCReady() && WebViewFactory.supportUC() && WebViewFactory.getExpectWebKitType() == WebKitType.UC) {
            // A task that was not cancelled is not started again; onDestroyView cancels it, so a
            // recreated view starts a fresh task.
            if (mUcLoadTask == null || mUcLoadTask.isCancelled()) {
                mUcLoadTask = new UcLoadTask(this);
                // 异步任务，加载UC，防止阻塞
                mUcLoadTask.execute();
            }
        } else {
            onWebViewReady();
            startLoadUrl();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WebCacherManager.unRegistWebCacheUpdater(this);
        getContext().unregisterReceiver(broadcastReceiver);
        // Clearing every queued message stops a pending screen-off refresh from reaching a
        // destroyed web view.
        mUIHandler.removeCallbacksAndMessages(null);
        containerView = null;

        if (mUcLoadTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no view is
            // built after destruction.
            mUcLoadTask.cancel(true);
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9999 is the one showUpgradeFullscreen uses; RESULT_OK for it refreshes the
        // page with the cache enabled, and any other request is passed to the web view.
        if (requestCode != 9999) {
            if (webView != null) {
                webView.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (webView != null && webView.isAlive() && resultCode == Activity.RESULT_OK) {
                WebCacherManager.getWebCache().enableCache();
                webView.refresh();
            }
        }
    }

    @CallSuper
    public void loadUrl(String url) {
        // Before the view exists the URL is only stored, and startLoadUrl loads it after
        // onWebViewReady runs.
        if  (webView == null) {
            mUrl = url;
            Logger.debug("WebView", "Load", "web view is not ready!");
        } else {
            WebCacherManager.getWebCache().enableCache();
            mUrl = url;
            webView.loadUrl(mUrl);
        }
    }

    @CallSuper
    public boolean goBack() {
        if  (webView == null) {
            return false;
        }

        // Returns true only when the web view took the back step, so callers can handle back
        // themselves otherwise.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @CallSuper
    public void reload() {
        // After a UC init failure no view was built, so reload starts recovery and an app restart
        // instead.
        if (ucInvalid) {
            recoveryUC();
            return;
        }

        if (webView == null) {
            return;
        }
        WebCacherManager.getWebCache().enableCache();
        webView.reload();
    }

    @CallSuper
    public void refresh() {
        // Same recovery path as reload when the UC kernel failed to start.
        if (ucInvalid) {
            recoveryUC();
            return;
        }

        if (webView == null) {
            return;
        }
        WebCacherManager.getWebCache().enableCache();
        webView.refresh();
    }

    /**
     * Hook returning null by default, meaning there is no error view; a view returned here is
     * shown on UC timeout and registered with the web view.
     */
    public View onErrorViewCreate() {
        return null;
    }

    /**
     * Hook returning null by default; a view returned here covers the container while loading and
     * replaces the model's own loading view.
     */
    public View onProgressViewCreate() {
        return null;
    }

    @Override
    public void notifyWebViewCacheUpdate(List<WebCacheNofify> nofifys) {
        if (nofifys == null || nofifys.isEmpty()) {
            Logger.debug("WebView", "Upgrade", "notifyWebViewCacheUpdate nofifys is null");
            return;
        }

        Logger.debug("WebView", "Upgrade", "notifyWebViewCacheUpdate");
        // With the native-upgrade switch off, the notices go to the page as a wv_cache_change
        // event in JSON and no native UI is shown; a missing key counts as on.
        if (!ConfigUtils.parseBoolean(Configuration.getInstance().getConfigOrDefault("config_zip_cache_upgrade_by_native", Boolean.TRUE.toString()))) {
            if (webView != null && webView.isAlive()) {
                WVStandardEventCenter.postNotificationToJS(webView, "wv_cache_change", JSON.toJSONString(nofifys));
            }
            return;
        }

        // With the notify-one switch on, which is the default, the list is cut down in place to
        // its first notice, so the caller's list changes too; three notices become one.
        if (ConfigUtils.getBoolean("config_zip_upgrade_notify_one", true)) {
            WebCacheNofify wcn = nofifys.get(0);
            nofifys.clear();
            nofifys.add(wcn);
        }

        // Stops once the fragment has no context, because isPad and both upgrade screens need one.
        if (getContext() == null) {
            return;
        }

        // Tablets get a dialog unless the phone-mode switch forces the full-screen activity;
        // phones always get the activity.
        if (isPad() && !ConfigUtils.getBoolean("config_zip_upgrade_notify_mode_phone", false)) {
            showUpgradeByDialog(nofifys);
        } else {
            showUpgradeFullscreen(nofifys);
        }
    }

    /**
     * Works out the screen diagonal in inches from pixels and dpi per axis. For example, 1200 x
     * 1920 px at 213 dpi is about 5.63 by 9.01 inches, a diagonal of about 10.6, so it counts as a
     * pad since the cut-off is 7 inches.
     */
    private boolean isPad() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0D;
    }

    private void showUpgradeFullscreen(List<WebCacheNofify> nofifys) {
        Intent intent = new Intent(getContext(), ZipUpgradeActivity.class);
        intent.putExtra("cache_info_list", JSON.toJSONString(nofifys));
        // Request code 9999 lets onActivityResult refresh the page when this activity returns
        // RESULT_OK.
        startActivityForResult(intent, 9999);
    }

    private void showUpgradeByDialog(List<WebCacheNofify> nofifys) {
        // Any dialog left under the same tag is removed first so only one upgrade dialog shows;
        // commitAllowingStateLoss lets the removal happen even after state is saved.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("cache_upgrade_info");
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        ZipUpgradeDialog zipUpgradeDialog = new ZipUpgradeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("cache_info_list", JSON.toJSONString(nofifys));
        zipUpgradeDialog.setArguments(bundle);

        zipUpgradeDialog.show(getChildFragmentManager(), "cache_upgrade_info");
    }

    public WebViewHolder getWebView() {
        return webView;
    }

    /**
     * 使用自定义加载视图的 WVUIModel
     */
    public class WVUIModelExt extends WVUIModel {

        /**
         * The constructor is private, so only onWebViewReady creates the model; as an inner class
         * it reads the fragment's progress view and containerView.
         */
        private WVUIModelExt(Context context, View view) {
            super(context, view);
        }

        /**
         * Removes the fragment's progress view from whatever parent holds it, or uses the base
         * hiding when no custom view exists.
         */
        public void doHideLoadingView() {
            View progress = WebViewFragment.this.getProgressView();
            if (progress == null) {
                super.hideLoadingView();
            } else {
                if (progress.getParent() == null) {
                    return;
                }
                ((ViewGroup)progress.getParent()).removeView(progress);
            }
        }

        /**
         * With a custom progress view, showing goes through setLoadingView, which puts it back
         * into the container.
         */
        @Override
        public void showLoadingView() {
            View progress = WebViewFragment.this.getProgressView();
            if (progress == null) {
                super.showLoadingView();
            } else {
                setLoadingView(progress);
            }
        }

        @Override
        public void hideLoadingView() {
            // When the close-by-event switch is on, this override does nothing and the progress
            // view stays until doHideLoadingView is called directly.
            boolean configHideLoadingDone = ConfigUtils.getBoolean("config_webview_loading_close_by_event", false);
            if (configHideLoadingDone) {
                return;
            }
            doHideLoadingView();
        }

        @Override
        public void setLoadingView(View view) {
            if (containerView == null) {
                return;
            }
            View progress = WebViewFragment.this.getProgressView();
            if (progress == null) {
                return;
            }
            if (progress.getParent() == containerView) {
                return;
            }
            if (progress.getParent() != null) {
                ((ViewGroup)progress.getParent()).removeView(progress);
            }
            containerView.addView(progress);
        }

    }

    /**
     * The class is static so it holds no implicit reference to the fragment; it reaches the
     * fragment through a soft reference, which may already be cleared when either step runs.
     */
    static class UcLoadTask extends AsyncTask<Object, Object, Boolean> {

        private Reference<WebViewFragment> webViewFragmentReference;

        private UcLoadTask(WebViewFragment fragment) {
            webViewFragmentReference = new SoftReference<WebViewFragment>(fragment);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            WebViewFragment fragment = webViewFragmentReference.get();
            if (fragment == null) {
                return false;
            }
            // Runs on the background thread and blocks it until initUC returns.
            fragment.onUcLoadStart();
            return WebViewFactory.initUC(fragment.timeoutForUcReady());
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            WebViewFragment fragment = webViewFragmentReference.get();
            // The result is dropped when the fragment was collected, is detached or is being
            // removed.
            if (fragment == null || fragment.isDetached() || fragment.isRemoving()) {
                return;
            }
            // false leads to the error view; true builds the view and loads mUrl, both on the UI
            // thread.
            if (!success) {
                fragment.onUcTimeOut();
            } else {
                fragment.onWebViewReady();
                fragment.startLoadUrl();
            }
        }
    }

}
