package com.alibaba.cun.assistant.module.home.config;

/**
 * Holds string status codes for a shipment's warehouse progress, plus two negative codes for
 * missing local data and empty logistics information.
 */
public class ExpressStatus {
    public static final String NOT_EXIST = "-999"; // 本地无数据
    public static final String UNKNOW = "-1"; // 物流信息为空

    public static final String WAIT_INBOUND = "2"; // 待入仓
    public static final String INBOUND_ACION_ING = "4"; // 入仓进行中
    public static final String INBOUND_COMPLETE = "3"; // 入仓完成
    public static final String OUTBOUND_COMPLETE = "4"; // 出仓完成
}
