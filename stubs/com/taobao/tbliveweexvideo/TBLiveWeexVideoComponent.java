/*
 * Stand-in for the live-video Weex component (a video player; not rebuilt): a plain frame.
 */
package com.taobao.tbliveweexvideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class TBLiveWeexVideoComponent extends WXComponent<FrameLayout> {
    public TBLiveWeexVideoComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        super(instance, parent, data);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }
}
