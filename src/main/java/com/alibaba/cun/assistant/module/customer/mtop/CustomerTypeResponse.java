/*
 * Response envelope whose payload is a CustomerTypeData, read through a covariant getData override
 * and filled through setData.
 */
package com.alibaba.cun.assistant.module.customer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CustomerTypeResponse extends BaseOutDo {

    private CustomerTypeData data;

    @Override
    public CustomerTypeData getData() {
        return data;
    }

    public void setData(CustomerTypeData data) {
        this.data = data;
    }
}
