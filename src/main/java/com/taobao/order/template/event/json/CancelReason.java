package com.taobao.order.template.event.json;

/**
 * One reason a buyer can give for cancelling: its id and its text.
 */
public class CancelReason {
    public String key;
    public String value;
}
