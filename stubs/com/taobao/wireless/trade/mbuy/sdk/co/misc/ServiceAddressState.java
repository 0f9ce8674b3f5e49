/*
 * Stand-in for the trade mbuy SDK's installation address states (the SDK is not served): what
 * the row says when no tip is given.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

public enum ServiceAddressState {
    SUPPORTED("supported", "\u53ef\u5b89\u88c5"),
    UNSUPPORTED("unsupported", "\u4e0d\u652f\u6301\u5b89\u88c5");

    private final String code;
    private final String desc;

    ServiceAddressState(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** Null for no or an unknown state. */
    public static ServiceAddressState getServiceAddressStateByDesc(String code) {
        for (ServiceAddressState state : values()) {
            if (state.code.equals(code)) {
                return state;
            }
        }
        return null;
    }
}
