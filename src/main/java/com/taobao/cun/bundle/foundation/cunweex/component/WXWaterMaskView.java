/*
 * Weex component whose native host view is a WaterMaskView. Its four constructors hand their
 * arguments to the WXComponent constructor with the same parameters, and initComponentHostView
 * creates the view the framework attaches.
 */
package com.taobao.cun.bundle.foundation.cunweex.component;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.taobao.cun.ui.WaterMaskView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 带水印的view
 */
public class WXWaterMaskView extends WXComponent<WaterMaskView> {

    /**
     * Adds no state of its own; the other constructors are the same.
     */
    public WXWaterMaskView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXWaterMaskView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXWaterMaskView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXWaterMaskView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * The annotation only informs lint that API 16 is required; it does not check the version at
     * runtime.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected WaterMaskView initComponentHostView(@NonNull Context context) {
                return new WaterMaskView(context);
    }

}
