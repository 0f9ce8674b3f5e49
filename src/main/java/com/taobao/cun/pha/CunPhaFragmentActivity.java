/*
 * Hosts a PHA app as a full-screen Activity: onCreate checks the manifestUrl extra, reads status
 * and navigation bar options from the manifest URI's query, then builds an AppController that
 * attaches its fragment through attachToHost. Lifecycle, result and menu callbacks are forwarded
 * to that controller while it is non-null, and onDestroy clears it. The status bar fields are set
 * first from URI parameters, may then be replaced by theme colours in
 * installDefaultActionBarIfNeed, and are applied once at the end of onCreate. The Activity also
 * handles downgrade, a double-press back exit on the home page and a delayed route to an outside
 * URL.
 */
package com.taobao.cun.pha;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.IntentUtil;
import com.taobao.cun.util.Logger;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.IFragmentHost;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.tabcontainer.INavigationBarHandler;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.tao.util.TBStatusBarUtils;
import com.taobao.uikit.actionbar.TBPublicMenu;

import java.util.HashMap;
import java.util.Set;

public class CunPhaFragmentActivity extends AppCompatActivity
    implements IFragmentHost {

    private static final String TAG = "CunPhaActivity";

    /**
     * Default blue status bar colour, replaced by URL parameters or the theme before StatusBarUtil
     * is built in onCreate; the three status bar fields are only read at that point.
     */
    private int STATUS_BAR_COLOR = Color.parseColor("#1774FF");
    private int TRANSLUCENT_ALPHA = 0;
    private boolean STATUS_BAR_DARK = true;

    private boolean mNavigationBarHidden;
    private boolean mImmersiveStatus;

    /**
     * Navigation start time passed to PHA, taken from the pha_timestamp extra, or reset to uptime
     * when the Activity is recreated.
     */
    private long mNavStartTime;

    AppController mAppController;

    INavigationBarHandler mNavigationBarHandler;

    private TBPublicMenu tbPublicMenu;
    private boolean isHomePage;
    /**
     * Time of the last back press on the home page, starting at 0 so the first press always shows
     * the prompt instead of exiting.
     */
    private long exitTime = 0;

    /**
     * A null URI is rejected, and otherwise the WindVane trusted-URL list decides.
     */
    private static boolean isValidManifestUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return WVServerConfig.isTrustedUrl(uri.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Prepares the V8 environment before any view or controller is created.
        PHAInitializer.prepareV8Environment(this);

        FrameLayout fragmentContainer = new FrameLayout(this);
        // The container id is the one attachToHost later replaces with the app fragment.
        fragmentContainer.setId(R.id.pha_fragment_host);
        setContentView(fragmentContainer);

        final Intent intent = getIntent();
        if (intent == null) {
            LogUtils.loge(TAG, "intent is null.");
            // Each early exit still calls super.onCreate, because Android throws if an Activity's
            // onCreate returns without it, and passes null so no saved state is restored.
            super.onCreate(null);
            finish();
            return;
        }

        String manifestUri = intent.getStringExtra("manifestUrl");
        if (TextUtils.isEmpty(manifestUri)) {
            LogUtils.loge(TAG, "manifest url is null or empty.");
            super.onCreate(null);
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        // HomePage is read as a string extra, so only the text "true" (any case) marks the home
        // page; a boolean extra or other text leaves it false.
        isHomePage = bundle != null && Boolean.parseBoolean(bundle.getString("HomePage"));

        // The trust check is applied only when the PHA config enables domain security, otherwise
        // any non-empty manifest URL is accepted.
        if (PHASDK.configProvider().enableDomainSecurity() && !isValidManifestUri(Uri.parse(manifestUri))) {
            LogUtils.loge(TAG, "Invalid manifest uri while create activity: " + manifestUri);
            super.onCreate(null);
            finish();
            return;
        }

        HashMap<String, String> arg = new HashMap<>(2);
        arg.put("phaVersion", "2.2.0-rc0");
        Logger.report("PHA", "manifestUri", manifestUri, arg);

        Uri uri = Uri.parse(manifestUri);

        // Must run before StatusBarUtil is built below, since it sets the colour, alpha and
        // dark-font fields that the builder reads.
        setNavigationBarParams(uri);

        mNavStartTime = intent.getLongExtra("pha_timestamp", 0);
        int uriHashCode = intent.getIntExtra("manifest_uri_hashcode", 0);

        // if reCreate is true, with bundle not null
        if (savedInstanceState != null) {
            Logger.report("PHA", "reCreate", "", null);

            // Drop the saved fragment state so the system does not restore other
            // Fragments; the AppController sets up the AppFragment again.
            savedInstanceState.remove("android:support:fragments");

            // On recreation the intent's hash code belongs to an earlier manifest request, so the
            // manifest is requested again and its new hash code and a fresh start time are used.
            uriHashCode = ManifestManager.instance().startRequestManifest(uri);
            mNavStartTime = SystemClock.uptimeMillis();
        }

        // Created before super.onCreate so the controller exists before the fragment machinery
        // starts and before attachToHost can be called.
        mAppController = new AppController(this, manifestUri,
            PHAContainerType.GENERIC, this, uriHashCode);

        super.onCreate(savedInstanceState);

        mAppController.onCreate(savedInstanceState);
        // Runs before the status bar is applied because, for a visible bar on a non-home page, it
        // replaces STATUS_BAR_COLOR with the theme colour.
        installDefaultActionBarIfNeed();
        new StatusBarUtil.Builder()
                .setStatusBarColor(STATUS_BAR_COLOR)
                .setDarkFont(STATUS_BAR_DARK)
                .setTranslucentAlpha(TRANSLUCENT_ALPHA).build().apply(this);
        doOutsideRoute(getIntent());
        PerformanceTiming.onLaunchFinish(this, true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mAppController != null) {
            mAppController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mAppController != null) {
            if (mNavigationBarHandler == null) {
                // The handler is created once and reused on later menu rebuilds.
                mNavigationBarHandler = new CunNavigationBarHandler(mAppController);
            }
            mNavigationBarHandler.onCreateOptionsMenu(menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mAppController != null) {
            mAppController.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAppController != null) {
            mAppController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mAppController != null) {
            mAppController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAppController != null) {
            mAppController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Errors thrown by the super call are caught and printed so the controller below is still
        // destroyed.
        try {
            super.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (mAppController != null) {
            mAppController.onDestroy();
            // Nulling the controller makes every later callback in this class skip it.
            mAppController = null;
        }
    }

    /**
     * 展示AppFragment。
     */
    @Override
    public boolean attachToHost(@NonNull Fragment containerFragment) {
        // Returns false without touching fragments when the container view set up in onCreate is
        // not present.
        View fragmentContainer = findViewById(R.id.pha_fragment_host);
        if (fragmentContainer == null) {
            return false;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            // The fragment replaces whatever is in the container under the tag "pha_app_fragment";
            // committing now and allowing state loss makes the swap run synchronously and not
            // throw after the state has been saved.
            fragmentManager.beginTransaction().replace(R.id.pha_fragment_host,
                containerFragment, "pha_app_fragment").commitNowAllowingStateLoss();
        }

        return true;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public long getNavStartTime() {
        return mNavStartTime;
    }

    /**
     * 沉浸式状态栏标记。
     *
     * @return true, 沉浸式状态栏；false, 非沉浸式状态栏。
     */
    @Override
    public boolean isImmersiveStatus() {
        return mImmersiveStatus;
    }

    @Override
    public boolean isNavigationBarHidden() {
        return mNavigationBarHidden;
    }

    @Override
    public int getStatusBarHeight() {
        return CommonUtils.getSystemHeight("status_bar_height");
    }

    @Override
    public int getNavigationBarHeight() {
        return 0;
    }

    @Override
    public int getNotchHeight() {
        return CommonUtils.getSystemHeight("notch_height");
    }

    @Override
    public boolean isTrustedUrl(@NonNull String url) {
        return WVServerConfig.isTrustedUrl(url);
    }

    @Override
    public boolean downgrade(@NonNull Uri downgradeUri, Boolean notify) {
        // When already finishing, no downgrade is run and true is returned.
        if (isFinishing()) {
            return true;
        }

        /**
         * If downgradeUrl is not null, we should override the downgradeUri variable
         * with the custom downgradeUrl provided.
         */
        String downgradeUrl = IntentUtil.getStringExtra(getIntent(), "downgradeUrl", "");
        Uri uri = downgradeUri;
        if (!TextUtils.isEmpty(downgradeUrl)) {
            uri = Uri.parse(downgradeUrl);
        }
        // The result comes from the SDK's downgrade handler, but this Activity finishes either way
        // and the exit animation is turned off.
        boolean result = PHASDK.adapter().getDowngradeHandler().downgrade(uri, this, notify);
        finish();

        overridePendingTransition(0, 0);
        return result;
    }

    @Override
    public boolean back() {
        finish();

        return true;
    }

    private void setNavigationBarParams(@NonNull Uri uri) {
        // Immersive mode is possible on API 19 and above, or on MIUI and Meizu devices below that.
        boolean isImmersiveSupport = Build.VERSION.SDK_INT >= 19
                || TBStatusBarUtils.isMIUIDevice() || TBStatusBarUtils.isMeizuDevice();

        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // disableNav wins over _titleBar. For example, disableNav=YES hides the bar, and with
        // status_bar_transparent=true on a supported device it also makes the status bar
        // immersive.
        if (queryParameterNames != null && queryParameterNames.contains("disableNav")) {
            String disableNav = uri.getQueryParameter("disableNav");
            mNavigationBarHidden = "YES".equalsIgnoreCase(disableNav) || Boolean.parseBoolean(disableNav);
            if (mNavigationBarHidden && isImmersiveSupport) {
                mImmersiveStatus = Boolean.parseBoolean(uri.getQueryParameter("status_bar_transparent"));
            }
        } else if (queryParameterNames != null && queryParameterNames.contains("_titleBar")) {
            // For example, _titleBar=false hides the bar and turns on immersive status where
            // supported, while a missing or non-"true" value counts as false.
            boolean show = Boolean.parseBoolean(uri.getQueryParameter("_titleBar"));
            mNavigationBarHidden = !show;
            mImmersiveStatus = (isImmersiveSupport && !show);
        }

        // An immersive status bar gets colour 0 (fully transparent); otherwise a status_bar_color
        // such as "#FF0000" is parsed, and an unparsable value keeps the current colour.
        if (mImmersiveStatus) {
            STATUS_BAR_COLOR = 0;
        } else {
            String colorString = uri.getQueryParameter("status_bar_color");
            if (!TextUtils.isEmpty(colorString)) {
                try {
                    STATUS_BAR_COLOR = Color.parseColor(colorString);
                } catch (IllegalArgumentException e) {
                    /* ignore */
                }
            }
        }

        // _statusBar=dark gives dark text and any other value gives light text; without
        // _statusBar, status_bar_dark is used only when present.
        if (queryParameterNames != null && queryParameterNames.contains("_statusBar")) {
            STATUS_BAR_DARK = "dark".equalsIgnoreCase(uri.getQueryParameter("_statusBar"));
        } else {
            String statusBarStyleString = uri.getQueryParameter("status_bar_dark");
            if (!TextUtils.isEmpty(statusBarStyleString)) {
                STATUS_BAR_DARK = Boolean.parseBoolean(statusBarStyleString);
            }
        }

        String alphaString = uri.getQueryParameter("status_bar_color_trans_alpha");
        if (!TextUtils.isEmpty(alphaString)) {
            try {
                // For example, status_bar_color_trans_alpha=50 sets the alpha to 50, while
                // non-numeric text keeps the default 0.
                TRANSLUCENT_ALPHA = Integer.parseInt(alphaString);
            } catch (NumberFormatException e) {
                /* ignore */
            }
        }

        if (getWindow() != null) {
            // The window is set to a translucent pixel format whenever a window exists.
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    public TBPublicMenu getPublicMenu() {
        // The menu is created on first request and then reused.
        if (tbPublicMenu == null) {
            tbPublicMenu = new TBPublicMenu(this);
        }
        return tbPublicMenu;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only a back key down on the home page is intercepted and consumed, so every other page
        // and the matching key up reach super.
        if (isHomePage && keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void exit() {
        // Two presses within 2000 ms exit. For example, a press at t shows the toast and stores t,
        // and a press at t+1500 finishes the Activity, while one at t+2500 only shows the toast
        // again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            UIHelper.showToast("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    private void installDefaultActionBarIfNeed() {
        ActionBar actionBar = getSupportActionBar();
        // Runs only when the navigation bar is shown and an action bar exists. An immersive status
        // bar is only set together with a hidden bar, so its colour 0 is never replaced here.
        if (!mNavigationBarHidden && actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

            MaterialThemeColorBean themeBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
            actionBar.setHomeAsUpIndicator(R.drawable.cun_pha_toolbar_back);
            actionBar.setBackgroundDrawable(new ColorDrawable(themeBean.getToolbarColor()));

            //解决icon margin问题
            Toolbar toolbar  = (Toolbar)findViewById(R.id.action_bar);
            if (toolbar != null) {
                toolbar.setTitleMargin(0, toolbar.getTitleMarginTop(), 0, toolbar.getTitleMarginBottom());
                toolbar.setContentInsetStartWithNavigation(0);
                //解决pha小组件主题问题
                toolbar.setTitleTextColor(themeBean.getToolbarTitleTextColor());
                toolbar.setSubtitleTextColor(themeBean.getToolbarSubTitleTextColor());
            }
            //非首页使用主题定义的状态栏颜色
            if (!isHomePage) {
                // On a non-home page with a visible bar this replaces any status_bar_color taken
                // from the URL.
                STATUS_BAR_COLOR = themeBean.getStatusBarColor();
            }
        }
    }

    private void doOutsideRoute(Intent intent) {
        // An Activity reopened from recent tasks carries the old intent, so the flag keeps the
        // outside route from running a second time.
        boolean isFromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0;

        final String destUrl = IntentUtil.getStringExtra(intent, "outsideDestUrl", null);
        if (!TextUtils.isEmpty(destUrl) && !isFromHistory) {
            Logger.d(TAG, "handle outside route : " + destUrl);
            // The route to the outside URL runs on the main thread after a 100 ms delay, after
            // onCreate has finished.
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BundlePlatform.router(CunPhaFragmentActivity.this, destUrl);
                }
            }, 100);
        }
    }
}
