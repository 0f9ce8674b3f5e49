package com.taobao.cainiao.logistic.response;

import com.taobao.cainiao.logistic.response.model.GetLogisticByOrderData;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper for the logistics query by trade id; the parcels are in data.orderList.
 */
public class MtopCnwirelessCNLogisticDetailServiceQueryLogisDetailByTradeIdResponse extends BaseOutDo {

    private GetLogisticByOrderData data;

    @Override
    public GetLogisticByOrderData getData() {
        return data;
    }

    public void setData(GetLogisticByOrderData data) {
        this.data = data;
    }
}
