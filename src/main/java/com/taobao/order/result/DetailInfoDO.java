package com.taobao.order.result;

/**
 * One row of the tail-payment sheet: a name, a value and their tips.
 */
public class DetailInfoDO {
    public String name;
    public String nameTips;
    public String value;
    public String valueTips;
    public boolean highLight;
}
