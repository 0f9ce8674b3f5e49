/*
 * Response wrapper for a service-order payment call. Its payload carries the main order id and the
 * payment info type defined by the villager component.
 */
package com.taobao.cun.bundle.order;

import com.taobao.cun.bundle.order.component.CunVillagerComponent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ServiceOrderPaymentResponse extends BaseOutDo {

    private ServiceOrderPaymentResponseData data;

    /**
     * Overrides the base getter with a covariant return, so callers get the typed payload without
     * a cast.
     */
    @Override
    public ServiceOrderPaymentResponseData getData() {
        return this.data;
    }

    public void setData(ServiceOrderPaymentResponseData data) {
        this.data = data;
    }

    public static class ServiceOrderPaymentResponseData implements IMTOPDataObject {
        public String mainTaobaoOrderId;

        public CunVillagerComponent.PayInfo payInfo; // 支付信息
    }
}
