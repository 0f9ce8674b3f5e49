package com.alibaba.taobao.cun.cundynamic.dinamicx.widget;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * The app's custom template widget showing a price; CunDynamicActivator registers its builder
 * under the widget id the templates use.
 */
public class RPriceViewWidgetNode extends DXWidgetNode {

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public Object build(Object object) {
            return new RPriceViewWidgetNode();
        }
    }
}
