/*
 * Query that CustomerModel.queryHasMarketingCustomers sends as JSON. It turns days into startTime
 * and endTime, then clears it before sending.
 */
package com.alibaba.cun.assistant.module.customer.model.bean;

import java.io.Serializable;

public class CustomerQueryMarketParam implements Serializable {
    public String stationId;

    public String userType = "VILLAGER";
    public String days = "7";
    public String startTime;
    public String endTime;
    public String[] sceneList = new String[]{"CRM_RED_PACKET"};
}
