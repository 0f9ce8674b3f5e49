package com.taobao.browser.enumeration;

import android.support.annotation.Nullable;
import android.view.View;

/** The web view's layer type a page asks for with its "layerType" query value. */
public enum ViewLayerType {
    NONE("none", View.LAYER_TYPE_NONE),
    SOFTWARE("software", View.LAYER_TYPE_SOFTWARE),
    HARDWARE("hardware", View.LAYER_TYPE_HARDWARE);

    private final String name;
    private final int layerTypeFlag;

    ViewLayerType(String name, int layerTypeFlag) {
        this.name = name;
        this.layerTypeFlag = layerTypeFlag;
    }

    public int getLayerTypeFlag() {
        return layerTypeFlag;
    }

    /** The type named by the value (case ignored), or null for none or an unknown name. */
    @Nullable
    public static ViewLayerType getViewLayerType(@Nullable String value) {
        for (ViewLayerType type : values()) {
            if (type.name.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
