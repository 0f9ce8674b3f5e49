/*
 * Exposes the native scanner view to Weex pages as a component. initComponentHostView creates the
 * CunNativeScanView and sends scan results to a global "didScanFinish" callback. When the page
 * registers a "didScanFinish" listener, addEvent swaps that for a per-component event carrying the
 * code and a timestamp. Activity lifecycle callbacks are forwarded to the host view. Attribute
 * setters open or close scanning, hide the manual input box and resize the view, and the JS
 * methods stop or restart the camera preview. The setters and JS methods work through the host
 * view, so they depend on initComponentHostView having run.
 */
package com.taobao.cun.service.qrcode.weex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.service.qrcode.view.CunNativeScanView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.taobao.scancode.v2.result.MaType;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.flat.widget.WidgetGroup;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class CunWeexScanView extends WXComponent<CunNativeScanView> {
    private WidgetGroup mWidgetGroup;

    public CunWeexScanView(WXSDKInstance instance, WXVContainer parent, String type, boolean u, BasicComponentData data) {
        super(instance, parent, type, u, data);
    }

    public CunWeexScanView(WXSDKInstance instance, WXVContainer parent, boolean u, BasicComponentData data) {
        super(instance, parent, u, data);
    }

    public CunWeexScanView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public CunWeexScanView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected CunNativeScanView initComponentHostView(@NonNull Context context) {
        // The default listener reports each result to the whole Weex instance as a global event,
        // with the raw text under "code". It stays in place until addEvent replaces it for a
        // didScanFinish listener.
        CunNativeScanView scanView = new CunNativeScanView(context);
        scanView.setOnScanResultListener(new CunNativeScanView.OnScanResultListener() {
            @Override
            public void onHandleResult(String rawResult, MaType maType) {
                // Results that arrive when no instance is available are dropped.
                if (getInstance() != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("code", rawResult);
                    getInstance().fireGlobalEventCallback("didScanFinish", params);
                }
            }
        });
        return scanView;

    }


    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        Logger.d("CUNHeatMapComponent", "onActivityCreate");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Lifecycle callbacks may arrive when no host view exists, so each forwarder calls super
        // first and then returns early on a null host view.
        if (getHostView() == null) return;
        getHostView().onResume();
        Logger.d("CunWeexScanView", "onActivityResume");
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

        if (getHostView() == null) return;
        getHostView().onPause();
        Logger.d("CunWeexScanView", "onActivityPause");
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (getHostView() == null) return;
        getHostView().onDestroy();
        Logger.d("CunWeexScanView", "onActivityDestroy");
    }

    @WXComponentProp(name = "openScan")
    public void openScan(String openScan) {
        // Any non-blank value starts scanning. The content is not inspected, so "false" opens the
        // scanner as well.
        if (StringUtil.isNotBlank(openScan)) {
            getHostView().openScanAction();
        }
    }

    @WXComponentProp(name = "hideTextInput")
    public void hideTextInput(String hidden) {
        // Only the exact string "true" hides the box. Any other value leaves its visibility
        // unchanged, so this attribute cannot show the box again.
        if ("true".equals(hidden)) {
            //隐藏输入框
            if (getHostView() != null && getHostView().getMannualInputTv() != null) {
                getHostView().getMannualInputTv().setVisibility(View.GONE);
            }
        }
    }

    @WXComponentProp(name = "scanWidth")
    public void updateWidth(String scanWidth) {
        if (getHostView() == null) return;
        ViewGroup.LayoutParams layoutParams = getHostView().getLayoutParams();
        try {
            // The value is a fraction of 750 of the screen width: "375" on a 1080 px screen gives
            // 375 / 750 × 1080 = 540 px. Zero or unparseable input keeps the current width, but
            // the params are still reapplied below.
            int width = Integer.parseInt(scanWidth);
            if (width != 0) {
                int resultWidth = (int) (width / 750f * UIHelper.getScreenWidth(BundlePlatform.getContext()));
                layoutParams.width = resultWidth;
            }
        } catch (Exception e) {

        }
        Logger.d("CUNHeatMapComponent", "resultWidth: " + layoutParams.width);
        getHostView().setLayoutParams(layoutParams);
    }

    @WXComponentProp(name = "scanHeight")
    public void updateHeight(String scanHeight) {
        if (getHostView() == null) return;
        ViewGroup.LayoutParams layoutParams = getHostView().getLayoutParams();
        try {
            // The height is divided by 0.696 with no screen scaling, so "348" becomes 500 px.
            // Unparseable input sets the height to 0, unlike updateWidth, which keeps the old
            // width.
            int height = Integer.parseInt(scanHeight);
            int resultHeight = (int) (height / 0.696f);
            layoutParams.height = resultHeight;
        } catch (Exception e) {
            layoutParams.height = 0;
        }
        Logger.d("CUNHeatMapComponent", "resultHeight: " + layoutParams.height);
        getHostView().setLayoutParams(layoutParams);
    }

    @WXComponentProp(name = "closeScan")
    public void closeScan(String closeScan) {
        // As with openScan, any non-blank value triggers the action regardless of its content.
        if (StringUtil.isNotBlank(closeScan)) {
            getHostView().closeScanAction();
        }
    }

    @JSMethod
    public void hideScanView() {

    }

    @JSMethod
    public void showScanView() {

    }

    @JSMethod
    public void pauseScan() {
        // Both preview methods act directly on the host view, so they expect it to exist when JS
        // calls them.
        getHostView().stopPreview();
    }

    @JSMethod
    public void resumeScan() {
        getHostView().startPreview();
    }

    @Override
    public void addEvent(String event) {
        // super.addEvent runs before the early return, so the base component sees every event
        // name; only "didScanFinish" changes native behaviour.
        super.addEvent(event);
        if (getHostView() == null || TextUtils.isEmpty(event)) {
            return;
        }
        CunNativeScanView hostView = getHostView();
        if (event.equals("didScanFinish")) {
             // This replaces the global-callback listener from initComponentHostView. Once a page
             // listens for didScanFinish, results go only to this component's event.
             hostView.setOnScanResultListener(new CunNativeScanView.OnScanResultListener() {
                 @Override
                 public void onHandleResult(String rawResult, MaType scanType) {
                     fireEvent("didScanFinish", rawResult);
                 }
             });
        }
    }

    private void fireEvent(String event, String code) {
        if (event != null) {
            // params carries the code and the firing time. domChanges sets attrs.value to the same
            // code, and both are sent with this instance id and component ref so the event is
            // addressed to this element.
            HashMap<String, Object> params = new HashMap<>(2);
            params.put("code", code);
            params.put("timeStamp", System.currentTimeMillis());
            HashMap<String, Object> domChanges = new HashMap<>();
            HashMap<String, Object> attrsChanges = new HashMap<>();
            attrsChanges.put("value", code);
            domChanges.put("attrs", attrsChanges);
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), event, params, domChanges);
        }
    }
}
