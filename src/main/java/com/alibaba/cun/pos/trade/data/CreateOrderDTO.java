/*
 * Plain holder for the order-creation result fields. @Keep stops code shrinking from removing the
 * class, so its public field names stay as written.
 */
package com.alibaba.cun.pos.trade.data;

import android.support.annotation.Keep;

@Keep
public class CreateOrderDTO {
    public String bizOrderId;
    public String buyerNumId;
    public String signData;
    public String oidRelMap;
    public String oidFeeMap;
    public String alipayOrderId;
    public String overrideUrl;
    public String backUrl;
    public String nextUrl;
    public String payPhaseId;
    public String codeUrl;
    public String signStr;
    public boolean useSimplePayForH5;
    public String alipayWapCashierUrl;
    public boolean partSuccess;
    public boolean secrityPay;
    public boolean simplePay;
    public int resultType;
}
