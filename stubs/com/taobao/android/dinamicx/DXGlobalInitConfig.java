// Stand-in for the DinamicX renderer SDK (see README, stand-ins). The renderer's global settings: the custom widget
// builders and event handlers, by id.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXGlobalInitConfig {
    public final DXLongSparseArray<IDXBuilderWidgetNode> widgetMap;
    public final DXLongSparseArray<?> eventHandlerMap;

    DXGlobalInitConfig(Builder builder) {
        widgetMap = builder.widgetMap;
        eventHandlerMap = builder.eventHandlerMap;
    }

    public static class Builder {
        private DXLongSparseArray<IDXBuilderWidgetNode> widgetMap = new DXLongSparseArray<IDXBuilderWidgetNode>(0);
        private DXLongSparseArray<?> eventHandlerMap = new DXLongSparseArray<Object>(0);

        public Builder withDxWidgetMap(DXLongSparseArray<IDXBuilderWidgetNode> map) {
            widgetMap = map;
            return this;
        }

        public Builder withDxEventHandlerMap(DXLongSparseArray<?> map) {
            eventHandlerMap = map;
            return this;
        }

        public DXGlobalInitConfig build() {
            return new DXGlobalInitConfig(this);
        }
    }
}
