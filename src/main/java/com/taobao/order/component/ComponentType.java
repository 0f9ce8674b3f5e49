/*
 * Maps a component's type string to a constant with a numeric index; any unrecognized string, null
 * included, maps to UNKNOWN.
 */
package com.taobao.order.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a component's type string to a constant.
 */
public enum ComponentType {
    BIZ(1, "biz"),
    CHECKBOX(2, "checkbox"),
    LABEL(3, "label"),
    UNKNOWN(99, "unknown");

    public int index;
    public String desc;
    private static Map<String, ComponentType> m = new HashMap<String, ComponentType>();

    static {
        for (ComponentType ct : values()) {
            m.put(ct.desc, ct);
        }
    }

    public static ComponentType getComponentTypeByDesc(String desc) {
        ComponentType ct = m.get(desc);
        return ct == null ? UNKNOWN : ct;
    }

    private ComponentType(int i, String desc) {
        this.index = i;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * String concatenation therefore yields "biz", not "BIZ".
     */
    public String toString() {
        return desc;
    }
}
