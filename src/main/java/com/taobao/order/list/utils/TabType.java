package com.taobao.order.list.utils;

/**
 * The order list's standard tabs, by their codes.
 */
public enum TabType {
    ALL("all"),
    WAIT_PAY("waitPay"),
    WAIT_SEND("waitSend"),
    WAIT_CONFIRM("waitConfirm"),
    WAIT_RATE("waitRate");

    private final String value;

    TabType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
