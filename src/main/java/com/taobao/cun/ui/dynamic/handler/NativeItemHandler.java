/*
 * Renders template-native components by handing the whole component data to a DynamicNativeView,
 * then marks that data as decorated.
 */
package com.taobao.cun.ui.dynamic.handler;

import android.content.Context;

import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.view.DynamicNativeView;

public class NativeItemHandler implements ComponentEngine.INewDynamicItemHandler<DynamicNativeView>{
    @Override
    public Class getViewType() {
        return DynamicNativeView.class;
    }

    @Override
    public void decorate(DynamicNativeView view, NewDynamicComponentData data, String scene) {
        view.renderView(data);
        // The flag is set after renderView returns, so it is recorded on the data only once
        // rendering has finished.
        data.hasDecorate=true;
    }

    @Override
    public DynamicNativeView createView(Context context) {
        return new DynamicNativeView(context);
    }

    @Override
    public String getType() {
        return "TEMPLATE_NATIVE";
    }
}
