/*
 * Hosts the WebView in a layout split into header, content, footer and full-content panels, and
 * forwards its lifecycle and key events to an optional dynamic-view component chosen by the page
 * URL. onCreate reads the URL from the intent data or the "myBrowserUrl" extra. It resolves that
 * component and the plugin id before calling super. It then looks up the panels, sets the WebView
 * layer type from URL query parameters, adds a toolbar progress wheel, attaches CRM cookies and
 * colors the status bar. Callers can register runtime components and H5-to-native event listeners,
 * or run script in the WebView. Message 1131 toggles the progress wheel, and screenshots are
 * traced while the activity is resumed under one app id.
 */
package com.taobao.browser;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.browser.dynamicview.DyViewComponentManager;
import com.taobao.browser.dynamicview.IDynamicView4WebView;
import com.taobao.browser.dynamicview.IRuntimeDynamicComponent;
import com.taobao.browser.enumeration.ViewLayerType;
import com.taobao.browser.event.H52NativeEvent;
import com.taobao.browser.event.H52NativeEventListener;
import com.taobao.browser.internal.ICompatPluginHandler;
import com.taobao.browser.manager.H5ContainerGlobalManager;
import com.taobao.browser.processor.ICrmSupportProcessor;
import com.taobao.browser.utils.Constants4Crm;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountBucService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TraceValueGetterAware;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.h5container.R;
import com.taobao.cun.ui.ProgressWheel;
import com.taobao.cun.ui.drawable.InverseColorDrawable;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.util.ScreenshotObserver;
import com.taobao.cun.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@TrackAnnotation(pageName = "#NULLVALUE#" , spm = "#NULLVALUE#")
public class CrmBrowserActivity extends BrowserActivity implements ICompatPluginHandler ,TraceValueGetterAware {
    private static final String TAG="CrmBrowserActivity";
    private ActionBar mActionBar;
    private ProgressWheel mProgressView;

    /* ui layout */
    @Nullable
    private FrameLayout mHeaderPanel;
    @Nullable
    private FrameLayout mContentPanel;
    @Nullable
    private FrameLayout mFooterPanel;
    @Nullable
    private FrameLayout mFullContentPanel;

    /**
     * Read from the "pluginId" extra; the CRM auth cookie is added only when this is non-empty.
     */
    @Nullable private String mPluginId;
    /**
     * Null when no component matched the URL, so every forwarding call checks it first.
     */
    @Nullable private IDynamicView4WebView mDyViewComponent;

    private ScreenshotObserver mScreenshotObserver;
    /**
     * While false, the back key finishes the activity instead of reaching the base class;
     * setUseWebViewBackStack(true) hands back handling to super.
     */
    private boolean useWebViewBackStack = false;
    /**
     * Kept free of null and duplicate entries by addH52NativeEventListener, and emptied in
     * onDestroy.
     */
    private final List<H52NativeEventListener> mH52NativeEventListeners = new ArrayList<>();
    /**
     * Holds only components whose init succeeded; registering a name again replaces the earlier
     * entry.
     */
    private final Map<String, IRuntimeDynamicComponent> mRDyComponentMap = new HashMap<>();
    /**
     * One shared instance, so the listener added in onResume is the same one cleared in onPause.
     */
    private CommonCallbackListener mCommonListener=new CommonCallbackListener();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getDataString();
        if (TextUtils.isEmpty(url)) {
            try {
                url = intent.getStringExtra("myBrowserUrl");
            } catch (Exception e) {
                TaoLog.e(TAG, "fail to get intent data");
            }
        }
        // Resolved before super.onCreate, so the component is already known while the base class
        // builds the page.
        mDyViewComponent = DyViewComponentManager.getInstance().getLoadDynamicComponent(url);
        mPluginId = intent.getStringExtra("pluginId");
        super.onCreate(savedInstanceState);
        // May be null, which is why handleMessage checks it before reading isShowing.
        mActionBar = getSupportActionBar();

        // Looked up only after super.onCreate, which has to have set the content view; any panel
        // missing from the layout stays null.
        mHeaderPanel = (FrameLayout) findViewById(R.id.header_panel);
        mContentPanel = (FrameLayout) findViewById(R.id.content_panel);
        mFooterPanel = (FrameLayout) findViewById(R.id.footer_panel);
        mFullContentPanel = (FrameLayout) findViewById(R.id.full_content_panel);

        // Needs browserWebView from the base class and returns early without it.
        processExtParams();
        injectProgressView2Toolbar();

        if (mDyViewComponent != null) {
            // Runs once the layout and panels exist, so the component can reach them through the
            // panel getters.
            mDyViewComponent.onCreateAfterSetContentView(this);
        }
        // A null processor skips both the cookie step and the spm step below.
        ICrmSupportProcessor crmSupportProcessor = H5ContainerGlobalManager.getInstance().getCrmSupportProcessor();
        // cun-crm兼容模式，附自定义的cookie
        if (browserWebView != null &&!TextUtils.isEmpty(mPluginId) && crmSupportProcessor != null) {
            crmSupportProcessor.addCrmWapH5AuthCookie(browserWebView,url, mPluginId);
        }

        // add spm
        if (crmSupportProcessor != null) {
            crmSupportProcessor.widgetTappedByUrl(pageName(), url);
        }
        // monitor screenshots
        mScreenshotObserver=new ScreenshotObserver(this);
        applyStatusBarTheme();
    }


    @Override
    protected int getContentLayoutResId() {
        return R.layout.cun_h5_container_browser4crm;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDyViewComponent != null) {
            mDyViewComponent.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDyViewComponent != null) {
            mDyViewComponent.onResume();
        }
        //目前只有cuntao支持屏幕截屏监听上传日志
        if("cuntaoCRM".equals(CunAppContext.getAppId())){
            // Added on every resume and cleared on every pause, so at most one copy stays attached
            // at a time.
            mScreenshotObserver.addOnScreenshotTakenListener(mCommonListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDyViewComponent != null) {
            mDyViewComponent.onPause();
        }
        // Clears all screenshot listeners, whatever the app id.
        mScreenshotObserver.clearOnScreenshotTakenListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDyViewComponent != null) {
            mDyViewComponent.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDyViewComponent != null) {
            mDyViewComponent.onDestroy();
        }
        mH52NativeEventListeners.clear();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // arg1 == 1 shows the wheel and any other value hides it as INVISIBLE. The message is
        // consumed even when the action bar is hidden, so the base class never sees 1131.
        case 1131:
            if (mActionBar != null && mActionBar.isShowing()) {
                if (mProgressView != null) {
                    mProgressView.setVisibility(msg.arg1 == 1 ? View.VISIBLE : View.INVISIBLE);
                }
            }
            return true;
        }
        return super.handleMessage(msg);
    }


    @Override
    public String pageName() {
        return Constants4Crm.SPM.BROWSER_PAGENAME;
    }

    @Override
    public String spm() {
        return Constants4Crm.SPM.BROWSER_SPMB;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dynamic component gets the key first; if it consumes it, nothing else runs.
        if (mDyViewComponent != null && mDyViewComponent.onKeyDown(keyCode, event)) {
            return true;
        }
        // With useWebViewBackStack false, back closes the activity and the base class never sees
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && !useWebViewBackStack) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Same order as onKeyDown, applied to panel key events.
        if (mDyViewComponent != null && mDyViewComponent.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !useWebViewBackStack) {
            finish();
            return true;
        }
        return super.onPanelKeyDown(keyCode, event);
    }


    @Nullable
    public BrowserHybridWebView getWebView() {
        return browserWebView;
    }

    @Nullable
    public FrameLayout getHeaderPanel() {
        return mHeaderPanel;
    }

    @Nullable
    public FrameLayout getContentPanel() {
        return mContentPanel;
    }

    @Nullable
    public FrameLayout getFooterPanel() {
        return mFooterPanel;
    }

    @Nullable
    public FrameLayout getFullContentPanel() {
        return mFullContentPanel;
    }

    @Override
    @Nullable
    public String getPluginId() {
        return mPluginId;
    }

    @Nullable
    public IRuntimeDynamicComponent getRDyComponent(@NonNull String componentName) {
        return mRDyComponentMap.get(componentName);
    }

    /**
     * Stores the component only if init(this) returns true. plugComponent is called before
     * storing, and only when needWebCompatAttach is set. Returns false and stores nothing when
     * init fails.
     */
    public boolean registerRDyComponent(@NonNull String componentName, @NonNull IRuntimeDynamicComponent rDyComponent,
            boolean needWebCompatAttach) {
        if (rDyComponent.init(this)) {
            if (needWebCompatAttach) {
                rDyComponent.plugComponent();
            }
            mRDyComponentMap.put(componentName, rDyComponent);
            return true;
        }
        return false;
    }

    public void setUseWebViewBackStack(boolean useWebViewBackStack) {
        this.useWebViewBackStack = useWebViewBackStack;
    }

    /**
     * Adds a 24dp square spinner with 2dp side margins and a 2dp bar. The radius is half the size;
     * at density 3 that is 72px and 36px. It starts spinning but invisible until message 1131 with
     * arg1 1 shows it. Does nothing without a toolbar.
     */
    public void injectProgressView2Toolbar() {
        if (mToolbar != null) {
            mProgressView = new ProgressWheel(this);
            int size = UIUtil.dipToPx(this, 24);
            Toolbar.LayoutParams lp=new Toolbar.LayoutParams(size, size);
            lp.leftMargin=lp.rightMargin = UIUtil.dipToPx(this, 2);
            mProgressView.setLayoutParams(lp);
            mProgressView.spin();
            MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
            mProgressView.setBarColor(materialThemeColorBean.getToolbarProgressBarColor());
            mProgressView.setBarWidth(UIUtil.dipToPx(this, 2));
            mProgressView.setCircleRadius(size/2);
            mProgressView.setVisibility(View.INVISIBLE);
            mToolbar.addView(mProgressView);
        }
    }


    /**
     * Reads the URL the same way as onCreate, then picks the WebView layer type from its query.
     */
    private void processExtParams() {
        String url = getIntent().getDataString();
        if (TextUtils.isEmpty(url)) {
            try {
                url = getIntent().getStringExtra("myBrowserUrl");
            } catch (Exception e) {
                TaoLog.e(TAG , "fail to get intent data");
            }
        }
        if (TextUtils.isEmpty(url) || browserWebView == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        // step1 : read custom value
        ViewLayerType viewLayerType = ViewLayerType.getViewLayerType(uri.getQueryParameter("layerType"));
        if (viewLayerType != null) {
            browserWebView.setLayerType(viewLayerType.getLayerTypeFlag(), null);
            return;
        }
        // step2 : read softwareLayer
        boolean needSoftwareLayer = Boolean.TRUE.toString().equalsIgnoreCase(uri.getQueryParameter("softwareLayer"));
        if (needSoftwareLayer && browserWebView.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            browserWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (!needSoftwareLayer && browserWebView.getLayerType() != View.LAYER_TYPE_NONE) {
            browserWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }


    /**
     * The string goes to loadUrl as is, so it runs as script only when the caller passes a
     * "javascript:" URL. Null or empty input is ignored.
     */
    public void executeJsCode(@Nullable String jsCode) {
        if (browserWebView == null || TextUtils.isEmpty(jsCode)) {
            return;
        }
        browserWebView.loadUrl(jsCode);
    }

    public void addH52NativeEventListener(@Nullable H52NativeEventListener eventListener) {
        // Null and already-registered listeners are ignored, so each listener gets an event once.
        if (eventListener == null || mH52NativeEventListeners.contains(eventListener)) {
            return;
        }
        mH52NativeEventListeners.add(eventListener);
    }

    public void removeH52NativeEventListener(@Nullable H52NativeEventListener eventListener) {
        if (eventListener == null || !mH52NativeEventListeners.contains(eventListener)) {
            return;
        }
        mH52NativeEventListeners.remove(eventListener);
    }

    public void fireH52NativeEvent(@NonNull H52NativeEvent o2nEvent) {
        // Delivers to listeners in registration order, on the caller's thread.
        for (H52NativeEventListener eventListener : mH52NativeEventListeners) {
            eventListener.fireEvent(o2nEvent);
        }
    }

    public void applyStatusBarTheme() {

        // Takes the status bar color from the global theme bean.
        MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
        //设置statusbar颜色
        getSystemBarDecorator().setStatusBarColor(materialThemeColorBean.getStatusBarColor(), false);

    }
    // ================================= ActionBar theme ===================================================//

    private void setActionBarBackgroundColor(@ColorInt int color) {
        // real actionbar
        mActionBar.setBackgroundDrawable(new ColorDrawable(color)); // from local
    }

    private void setActionBarTitleColor(@ColorInt int titleColor, @ColorInt int subTitleColor) {
        if (mToolbar != null) {
            mToolbar.setTitleTextColor(titleColor);
            mToolbar.setSubtitleTextColor(subTitleColor);
        }
    }

    /**
     * The back icon is tinted by wrapping the R.drawable.back drawable in an InverseColorDrawable
     * with the given color.
     */
    private void setActionBarIconColor(@ColorInt int color) {
        // back button
        Drawable originIndicator = ContextCompat.getDrawable(this, R.drawable.back); // from local
        InverseColorDrawable wrapperDrawable = new InverseColorDrawable(originIndicator, color);
        mActionBar.setHomeAsUpIndicator(wrapperDrawable);
    }

    //================================  监听屏幕截屏 =================================================//

    /**
     * 截屏时上报一条包含员工号和截屏时间的记录
     */
    class CommonCallbackListener implements ScreenshotObserver.OnScreenshotTakenListener {
        private CommonCallbackListener() {}

        @Override
        public void onScreenshotTaken(@NonNull String filePath, @NonNull String fileName, long dateTaken) {

            // Formats at minute precision in the device locale; the file path and name are not
            // reported.
            String curTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(dateTaken));
            // Traced through traceFail with fixed "CuntaoCRMSystem"/"ShotScreen" names, an empty
            // third argument, the employee id and the formatted time.
            BundlePlatform.getService(TraceService.class).traceFail("CuntaoCRMSystem","ShotScreen","",
                    BundlePlatform.getService(AccountBucService.class).getBucEmpId(),curTime);
        }
    }
}
