/*
 * Response envelope whose payload is a SimpleCustomerQueryData, read through a covariant getData
 * override and filled through setData.
 */
package com.alibaba.cun.assistant.module.customer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SimpleCustomerQueryResponse extends BaseOutDo {

    private SimpleCustomerQueryData data;

    public void setData(SimpleCustomerQueryData data) {
        this.data = data;
    }

    @Override
    public SimpleCustomerQueryData getData() {
        return data;
    }

}
