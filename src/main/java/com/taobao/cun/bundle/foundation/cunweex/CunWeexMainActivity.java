/*
 * Hosts one Weex page. onCreate takes the page URL from the launching intent, may rewrite it for
 * debug, and then either sends it to the webview route or loads a WeexPageFragment. That load can
 * wait up to 2 seconds for the Weex engine to start. The fragment's render callbacks store the
 * live WXSDKInstance, which the scan-gun, keyboard-height and back-press handlers use to reach the
 * page. Create, appear, hide and destroy are broadcast as main-thread messages keyed by the URL
 * path. In release mode a render exception can fall back to the webview route, and a successful
 * render adds a watermark when the URL matches a configured list.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.cunweex.base.CunWeexAbstractActivity;
import com.taobao.cun.bundle.foundation.cunweex.delegate.WeexErrorView;
import com.taobao.cun.bundle.foundation.cunweex.delegate.WeexProgressView;
import com.taobao.cun.bundle.foundation.cunweex.util.CtWeexUrlChecker;
import com.taobao.cun.bundle.foundation.cunweex.util.CunWeexHelper;
import com.taobao.cun.bundle.foundation.debug.DebugService;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceUrlInOutBean;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.CunProgressDialog;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.ImmerseConfiguration;
import com.taobao.cun.ui.materialtheme.ImmerseHelper;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.toolbar.core.CunToolBarHelper;
import com.taobao.cun.ui.toolbar.core.CunToolbarAnnotation;
import com.taobao.cun.ui.toolbar.data.CunTitleGravity;
import com.taobao.cun.ui.util.WatermarkUtils;
import com.taobao.cun.util.CunKeyBoardHelper;
import com.taobao.cun.util.CunLog;
import com.taobao.cun.util.CunScanGunHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CunToolbarAnnotation(title = "", titleGravity = CunTitleGravity.Center)
public class CunWeexMainActivity extends CunWeexAbstractActivity implements CunKeyBoardHelper.KeyboardHeightChangeListener,
        CunScanGunHelper.OnScanGunInputListener {

    private static final String TAG = "CunWeexMainActivity";
    private WeexPageFragment mWeexPageFragment;
    private CunToolBarHelper helper;
    /**
     * Base-class listener that each adapter callback also forwards to.
     */
    private CunWeexAbstractActivity.CunBaseRenderListener wrapperListener;
    /**
     * Intent URL after the debug host swap and the DebugService replacement; the title bar, title
     * and watermark check read it.
     */
    private String originUrl;
    /**
     * URL actually rendered, derived from originUrl; the trust check, lifecycle messages and error
     * reports use it.
     */
    private String renderUrl;
    /**
     * Set by the render callbacks and cleared in onDestroy; the handlers that push events into the
     * page do nothing while it is null.
     */
    private WXSDKInstance wxsdkInstance;
    private CunProgressDialog networkProgressDialog;
    private float weexScreenHeight;
    /**
     * Width of the page in Weex units; weexScreenHeight is scaled from it using the device aspect
     * ratio.
     */
    private float weexScreenWidth = 750;

    /**
     * Delayed load used while waiting for the engine: it closes the waiting dialog first, then
     * loads whether or not the engine has finished starting.
     */
    private Runnable mLoadRenderUrl = new Runnable() {
        @Override
        public void run() {
            if (networkProgressDialog != null) {
                networkProgressDialog.dismiss();
                networkProgressDialog = null;
            }
            loadRenderUrl();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new CunToolBarHelper(this);
        wrapperListener = new CunBaseRenderListener();
        setContentView(helper.getContentWrapperView(R.layout.cun_weex_main_activity));

        // Requires the launching intent to carry data; the full URI string becomes the starting
        // URL.
        originUrl = getIntent().getData().toString();

        if (CunAppContext.isDebugMode() && !CunAppContext.isWebOnlineEnv()) {
            //如果是debug版本，针对wapa模式，需要修改tnt地址。
            originUrl = originUrl.replace("market.m.taobao.com", "market.wapa.taobao.com");
            Toast.makeText(this, "你正在访问的是日常链接", Toast.LENGTH_SHORT).show();
        }

        // DebugService may swap the URL; the result is read back from the bean's output field.
        ReplaceUrlInOutBean beanInfo = new ReplaceUrlInOutBean(originUrl);
        BundlePlatform.getService(DebugService.class).replaceUrl(beanInfo);
        originUrl = beanInfo.getNewUrlOut();

        renderUrl = CunWeexHelper.getRenderUrl(originUrl);

        // Title bar visibility and title come from originUrl, not from renderUrl.
        boolean isShowTitleBar = CunWeexHelper.isShowTitleBar(originUrl);
        helper.showToolbar(isShowTitleBar);
        String titleValue = CunWeexHelper.getTitle(originUrl);
        if (StringUtil.isNotBlank(titleValue)) {
            helper.setTitle(titleValue, CunTitleGravity.Center);
        }

        // 非调试模式下，不受信任的地址改用webview打开
        if (!CunAppContext.isDebugMode() && !CtWeexUrlChecker.isTrustedUrl(renderUrl)) {
            // Untrusted URLs outside debug mode go to the webview route with renderUrl as a
            // parameter, and this returns before any Weex loading or listener registration.
            BundlePlatform.router(this,
                    new UrlBuilder().setHost("webview").addParam("url", renderUrl).toString());
            finish();
            return;
        }

        if (TextUtils.isEmpty(renderUrl)) {
            Toast.makeText(this, "页面传递的url格式不正确", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            userPageBehaviorAction(renderUrl);
        }

        // Any config value other than "true" (case-insensitive) turns waiting off; when the key is
        // missing the default "true" keeps it on.
        boolean waitWeexReady =
            Boolean.parseBoolean(BundlePlatform.getService(ConfigCenterService.class).getConfig("enable_wait_weex", "true"));

        // If the engine is not ready and waiting is on, a dialog is shown and the load runs 2000
        // ms later through mLoadRenderUrl; otherwise the page loads at once.
        if (!WXSDKEngine.isInitialized() && waitWeexReady) {
            if (networkProgressDialog == null) {
                networkProgressDialog = new CunProgressDialog(this);
            }
            networkProgressDialog.show();
            ThreadPool.getMainHandler().postDelayed(mLoadRenderUrl, 2000);
        } else {
            loadRenderUrl();
        }

        // Status bar theming applies only when the app id matches this one value.
        if ("cuntaoCRM".equals(CunAppContext.getAppId())) {
            applyMaterialTheme(UIKitGlobalManager.getInstance().getMaterialThemeColorBean());
        }

        // for scan gun
        CunScanGunHelper.getInstance().registerOnScanInputListener(this);
        // Keyboard height changes are forwarded to the page by onKeyboardHeightChange.
        CunKeyBoardHelper.getInstance().registerKeyboardHeightChangeListener(this, this);
        // Example: on a 1080x1920 screen, 750 * 1920 / 1080 ≈ 1333.3 Weex units of height.
        weexScreenHeight =  weexScreenWidth * UIHelper.getScreenHeight(this) / UIHelper.getScreenWidth(this);
        // Subscribers receive the render URL without its query, followed by a stage marker;
        // resume, pause and destroy post the other markers.
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, getPostMessage("##create##"));
    }

    private void loadRenderUrl() {
        try {
            if (!WXSDKEngine.isInitialized()) {
                // Reports when loading starts before the engine is ready, which can happen after
                // the 2-second wait runs out.
                Logger.report("Weex", "UnInit", renderUrl, null);
            }
            // Puts the fragment into R.id.root_layout. Any exception is only printed and leaves
            // mWeexPageFragment null, so every later use of it checks for null.
            mWeexPageFragment = (WeexPageFragment)WeexPageFragment.newInstanceWithUrl(
                    this, WeexPageFragment.class,
                    renderUrl, renderUrl, R.id.root_layout);
            // The adapter field is set when the object is built, so it already exists here.
            mWeexPageFragment.setRenderListener(adapter);
            mWeexPageFragment.setProgressBarView(new WeexProgressView());
            mWeexPageFragment.setErrorView(
                    new WeexErrorView(mWeexPageFragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, getPostMessage("##appear##"));
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, getPostMessage("##hide##"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new configuration; nothing is laid out again.
        Logger.d(TAG, "onConfigurationChanged", newConfig == null ? "" : newConfig.toString());
    }

    private String getPostMessage(String messageSuffix) {
        String result = renderUrl + messageSuffix;
        if (!TextUtils.isEmpty(renderUrl) &&
                renderUrl.indexOf("?") != -1) {
            result = renderUrl.split("\\?")[0] + messageSuffix;
        }
        return result;
    }

    /**
     * 降级处理
     */
    public void onDegrade() {
        // Without a loaded fragment there is no render URL to hand over, so nothing happens.
        if (mWeexPageFragment == null) {
            return;
        }
        UrlBuilder builder = new UrlBuilder();
        // Unlike the untrusted-URL route in onCreate, this route sets the app scheme and passes
        // the fragment's own render URL.
        builder.setScheme(CunAppContext.getAppScheme()).setHost("webview").addParam("url",
                mWeexPageFragment.getRenderUrl());
        BundlePlatform.router(this, builder.build());
        finish();
    }

    /**
     * Each callback also forwards to wrapperListener, and the instance-bearing ones store the
     * instance for the event handlers.
     */
    WeexPageFragment.WXRenderListenerAdapter adapter = new WeexPageFragment.WXRenderListenerAdapter() {
        @Override
        public View onCreateView(WXSDKInstance wxsdkInstance, View containerView) {
            wrapperListener.onViewCreated(wxsdkInstance, containerView);
            CunWeexMainActivity.this.wxsdkInstance = wxsdkInstance;
            // Returns the container's parent when it has one, so that parent view is handed back
            // instead of the bare container.
            if (containerView.getParent() != null) {
                return (View) containerView.getParent();
            } else {
                return containerView;
            }
        }

        @Override
        public void onException(WXSDKInstance wxSDKInstance, boolean shouldDegrade,String code, String msg) {
            super.onException(wxSDKInstance, shouldDegrade,code, msg);
            // Code, message and the degrade flag are reported together with renderUrl.
            HashMap<String, String> map = new HashMap<>(4);
            map.put("shouldDegrade", Boolean.toString(shouldDegrade));
            map.put("code", code);
            map.put("errorMsg", msg);
            Logger.report("Weex", "Exception", renderUrl,map);
            wrapperListener.onException(wxSDKInstance, code, msg);
            // 降级
            if (CunAppContext.isReleaseMode()) {
                // The page falls back only in release mode and only when the SDK marks the error
                // as degradable; otherwise the fragment's error view stays.
                if (shouldDegrade) {
                    onDegrade();
                }
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance wxSDKInstance, int i, int i1) {
            super.onRefreshSuccess(wxSDKInstance, i, i1);
            wrapperListener.onRefreshSuccess(wxSDKInstance, i, i1);
            CunWeexMainActivity.this.wxsdkInstance = wxSDKInstance;
        }

        @Override
        public void onRenderSuccess(WXSDKInstance wxSDKInstance, int i, int i1) {
            super.onRenderSuccess(wxSDKInstance, i, i1);
            wrapperListener.onRenderSuccess(wxSDKInstance, i, i1);
            CunWeexMainActivity.this.wxsdkInstance = wxSDKInstance;
            // Runs after every successful render and matches originUrl against the watermark
            // config.
            addWaterMask(wxSDKInstance, originUrl);
        }

        @Override
        public boolean needWrapper() {
            return true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        CunScanGunHelper.getInstance().unRegisterOnScanInputListener(this);
        // Clearing the instance makes any later scan-gun or keyboard callback a no-op through
        // their null checks.
        if (wxsdkInstance!=null){
            wxsdkInstance = null;
        }
        if(networkProgressDialog != null && networkProgressDialog.isShowing()){
            networkProgressDialog.dismiss();
        }
        // Removes the pending delayed load so it cannot build a fragment after the activity is
        // gone.
        ThreadPool.getInstance().removeOnMainThread(mLoadRenderUrl);
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, getPostMessage("##destroy##"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v("CunWeexMainActivity","onActivityResult,requestCode = "+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the fragment so the Weex page can receive them.
        if (mWeexPageFragment != null) {
            mWeexPageFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public CunToolBarHelper getCunToolbarHelper() {
        return helper;
    }

    private void applyMaterialTheme(@NonNull MaterialThemeColorBean bean) {
        ImmerseConfiguration.Builder builder = new ImmerseConfiguration.Builder();
        // The mode value is passed on as given.
        builder.setStatusBarModeInKK(2);
        ImmerseHelper immerseHelper = new ImmerseHelper(this, builder.build());
        immerseHelper.setStatusColor(bean.getStatusBarColor());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In debug mode the volume-down key reloads the page, and it is consumed even when no
        // fragment exists.
        if (CunAppContext.isDebugMode() && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if(mWeexPageFragment!=null){
                mWeexPageFragment.reload();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event first goes to the scan-gun filter, which collects scanner input, and
        // then dispatches as usual.
        CunScanGunHelper.getInstance().filterScanCode(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onScanGunInputComplete(String barcode) {
        if (wxsdkInstance != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("barcode", barcode);
            // Delivers the finished barcode to the page as the global event "scanGunInput".
            wxsdkInstance.fireGlobalEventCallback("scanGunInput", params);
        }
    }

    @Override
    public void onKeyboardHeightChange(boolean isKeyboardPopup, int keyboardHeight) {
        if (wxsdkInstance!=null){
            // Converts pixels to Weex units. Example: 600 px on a 1920 px-high screen with
            // weexScreenHeight ≈ 1333.3 gives 600 * 1333.3 / 1920 ≈ 416; a hidden keyboard always
            // sends 0.
            int actulalHeight = (int) (keyboardHeight * weexScreenHeight  / UIHelper.getScreenHeight(this));
            Map<String, Object> params = new HashMap<>();
            params.put("keyboardStatus", isKeyboardPopup ? "show" : "hide");
            params.put("height", isKeyboardPopup ? actulalHeight : 0);
            wxsdkInstance.fireGlobalEventCallback("CunWeexKeyboardStatusChange", params);
        }
    }

    @Override
    public void onBackPressed() {
        //优先处理wxsdkInstance的back
        if (wxsdkInstance != null && wxsdkInstance.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 展示水印
     *
     * @param wxSDKInstance
     * @param url
     */
    private void addWaterMask(WXSDKInstance wxSDKInstance, String url) {
        // The config value must be a JSON array of URL fragments; if it is missing or blank, no
        // watermark is added.
        String urlListStr = BundlePlatform.getService(ConfigCenterService.class).getConfig("WaterMaskConfig", null);
        if (StringUtil.isBlank(urlListStr)) {
            return;
        }
        try {
            List<String> urlList = JSONObject.parseArray(urlListStr, String.class);
            if(urlList == null || urlList.isEmpty()){
                return;
            }
            boolean isSupport = false;
            for (String urlStr : urlList) {
                if (StringUtil.isNotBlank(urlStr) && StringUtil.isNotBlank(url) &&  url.contains(urlStr)) {
                    isSupport = true;
                }
            }

            if (!isSupport) {
                return;
            }
            // A blank view carries the watermark as its background and is appended as the last
            // child of the innermost container.
            View waterMaskView = new View(this);

            WatermarkUtils.setWatermarkDrawableRes(waterMaskView, R.color.waster_mask_text_color,
                R.color.transparent);
            // The container must be a ViewGroup; it is then cast to RenderContainer. Any failure
            // here only logs the message.
            if (wxSDKInstance != null && wxSDKInstance.getContainerView() != null
                    && wxSDKInstance.getContainerView() instanceof ViewGroup) {
                RenderContainer renderContainer = (RenderContainer)wxSDKInstance.getContainerView();
                ViewGroup viewGroup = findWeexInnerViewGroup(renderContainer);
                viewGroup.addView(waterMaskView);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

    }

    private ViewGroup findWeexInnerViewGroup(RenderContainer renderContainer) {
        // A null container, or one with exactly one child, is used as the parent directly.
        if (renderContainer == null ||  renderContainer.getChildCount() == 1){
            return renderContainer;
        }

        View view = renderContainer.getChildAt(0);
        // Walks down from the first child while each ViewGroup has exactly one child. Example: a
        // first child FrameLayout holding one LinearLayout with three children returns that
        // LinearLayout.
        while (view != null && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() == 1) {
                view = viewGroup.getChildAt(0);
            } else {
                break;
            }
        }
        return (ViewGroup) view;
    }

    /**
     * Writes a page-appear record with the URL as page name and an empty spm value; any exception
     * is swallowed.
     */
    public void userPageBehaviorAction(String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("pageName", url);
            // 页面spmB位
            object.put("pageSpmb", "");
            object.put("traceTime", System.currentTimeMillis());
            object.put("pageStatus", "pageAppear");

            CunLog.d("UserPageBehavior", url, object.toJSONString());
        } catch (Exception e) {
        }
    }
}
