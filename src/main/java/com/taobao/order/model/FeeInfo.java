package com.taobao.order.model;

/**
 * One row of a payment detail: its name, value, icon, style and whether it is highlighted.
 */
public class FeeInfo {

    public String name;

    public String value;

    public String icon;

    public CSS css;

    public boolean highLight;
}
