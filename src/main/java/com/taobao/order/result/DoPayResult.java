package com.taobao.order.result;

/**
 * Answer of the pay operation: whether and how the order can be paid.
 */
public class DoPayResult {
    public boolean canPay;
    public String reason;
    public String alipayUrl;
    public String signStr;
    public String payType;

    @Override
    public String toString() {
        return "DoPayResult{canPay=" + canPay + ", reason=" + reason + ", payType=" + payType + "}";
    }
}
