/*
 * Stand-in for the trade mbuy SDK's component types (the SDK is not served): the "type" of a
 * component in the trade model.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentType {
    BRIDGE("bridge"),
    LABEL("label"),
    INPUT("input"),
    SELECT("select"),
    TOGGLE("toggle"),
    MULTISELECT("multiselect"),
    TABLE("table"),
    TIPS("tips"),
    DATEPICKER("datepicker"),
    CASCADE("cascade"),
    CARDDECK("carddeck"),
    RICHSELECT("richselect"),
    DYNAMIC("dynamic"),
    FLOATTIPS("floattips"),
    VERIFICATION_CODE("verificationcode"),
    SYNTHETIC("synthetic"),
    BIZ("biz"),
    EXPAND("expand"),
    UNKNOWN("unknown");

    private final String desc;

    ComponentType(String desc) {
        this.desc = desc;
    }

    public static ComponentType getComponentTypeByDesc(String desc) {
        for (ComponentType type : values()) {
            if (type.desc.equals(desc)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return desc;
    }
}
