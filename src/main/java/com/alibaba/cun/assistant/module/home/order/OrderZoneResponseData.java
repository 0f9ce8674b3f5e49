/*
 * The payload of the order statistics reply and the object cached on success. Each item supplies
 * one entrance's icon URL, title, badge count and list filters.
 */
package com.alibaba.cun.assistant.module.home.order;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderZoneResponseData implements Serializable, IMTOPDataObject {
    public List<OrderZoneItem> data;

    public static class OrderZoneItem implements Serializable {
        public String icon;
        public String title;
        public int pendingCount;
        public String serviceOrderListType;
        public String serviceType;
    }
}
