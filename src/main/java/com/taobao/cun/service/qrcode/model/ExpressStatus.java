/*
 * Status codes are Strings, so compare them with equals against the server's fields; the two
 * negative values mark states outside the normal inbound flow.
 */
package com.taobao.cun.service.qrcode.model;

/**
 * 快递入库状态
 */
public class ExpressStatus {
    public static final String WAIT_INBOUND = "2"; //待入库
    public static final String INBOUND_COMPLETE = "3"; //已入库
    public static final String OUTBOUND_COMPLETE = "4"; //已出库
    public static final String INBOUND_ACION_ING = "4"; //入库中
    public static final String UNKNOW = "-1";//初始化快递公司状态
    public static final String NOT_EXIST = "-999";//快递服务器无此快递号
}
