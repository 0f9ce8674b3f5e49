package com.alibaba.cun.assistant.module.customer.event;

import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryData;

/**
 * A change to the customer list sent by a page: type "add" (with the customer) or "delete" (by
 * mirror id).
 */
public class CustomerChangeParams {

    private String type;

    private String mirrorId;

    private SimpleCustomerQueryData.CustomersResult itemData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMirrorId() {
        return mirrorId;
    }

    public void setMirrorId(String mirrorId) {
        this.mirrorId = mirrorId;
    }

    public SimpleCustomerQueryData.CustomersResult getItemData() {
        return itemData;
    }

    public void setItemData(SimpleCustomerQueryData.CustomersResult itemData) {
        this.itemData = itemData;
    }
}
