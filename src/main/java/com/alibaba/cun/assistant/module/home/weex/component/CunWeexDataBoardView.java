/*
 * Weex component whose native host view is a CunStoreMarkerView, made new for each component by
 * initComponentHostView. Each of the four constructors only passes its arguments to the matching
 * WXComponent constructor, so options such as laziness, instance id or type are handled entirely
 * by the base class.
 */
package com.alibaba.cun.assistant.module.home.weex.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.module.home.map.marker.CunStoreMarkerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class CunWeexDataBoardView extends WXComponent<CunStoreMarkerView> {

    public CunWeexDataBoardView(WXSDKInstance instance, WXVContainer parent,
        String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, lazy, basicComponentData);
    }

    public CunWeexDataBoardView(WXSDKInstance instance, WXVContainer parent,
        boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public CunWeexDataBoardView(WXSDKInstance instance, WXVContainer parent,
        BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }

    public CunWeexDataBoardView(WXSDKInstance instance, WXVContainer parent, int type,
        BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);

    }

    @Override
    protected CunStoreMarkerView initComponentHostView(@NonNull Context context) {
        // Weex calls this to create the host view. No properties are applied to the view here; it
        // is returned exactly as constructed.
        return new CunStoreMarkerView(context);
    }
}
