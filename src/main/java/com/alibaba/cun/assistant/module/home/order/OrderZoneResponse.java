/*
 * The response type handed to the request sender. OrderController reads its payload through
 * getData, which may be null.
 */
package com.alibaba.cun.assistant.module.home.order;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderZoneResponse extends BaseOutDo implements Serializable {
    private OrderZoneResponseData data;

    public void setData(OrderZoneResponseData data) {
        this.data = data;
    }

    @Override
    public OrderZoneResponseData getData() {
        return data;
    }
}
