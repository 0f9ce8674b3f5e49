/*
 * Carries the result of a payment request: status, message, code, success flag and a raw models
 * string, plus the paying user's id in Attributes.
 */
package com.alibaba.cun.pos.trade.data;

import android.support.annotation.Keep;

@Keep
public class PaymentDTO {
    public String resultStatus;
    public String resultMessage;
    public String resultCode;
    public boolean success;
    public String models;
    public Attributes attributes;
    @Keep
    public static class Attributes{
        public String payUserId;
    }
}
