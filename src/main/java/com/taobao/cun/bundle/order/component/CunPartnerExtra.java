/*
 * Plain holder of public order fields; the controller reads memo as the default remark text and
 * tradePayId to build the payment link.
 */
package com.taobao.cun.bundle.order.component;

public class CunPartnerExtra {
    public String taobaoOrderId;
    public String mainSOrderId;
    public String mainSOrderOptDTOList;
    public String tradePayId;
    public String serviceType;
    public String statusText;
    public String memo;
}
