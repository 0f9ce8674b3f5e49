/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
