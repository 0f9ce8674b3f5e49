/*
 * Carries the result of a payment status query: outside business id and checkout id, checkout
 * status, buyer, paid time, the paid fee, and channel and promotion maps kept as raw strings.
 */
package com.alibaba.cun.pos.trade.data;

import android.support.annotation.Keep;

@Keep
public class PaymentQueryDTO {
    public String outBizId;
    public String resultCode;
    public String resultMessage;
    public boolean success;
    public String bizType;
    public String checkoutStatus;
    public PaidFee paidFee;
    public String paidChannelInfoMap;
    public String checkoutId;
    public String paidTime;
    public String buyerId;
    public String promotionInfoMap;


    /**
     * Groups the fields describing the paid fee; they are carried exactly as received.
     */
    @Keep
    public static class PaidFee{
        public int centFactor;
        public float amount;
        public String currencyCode;
        public int cent;
        public boolean zero;
    }
}
