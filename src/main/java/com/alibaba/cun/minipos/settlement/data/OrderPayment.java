/*
 * Turns a BuildOrderData snapshot into display labels and raw amounts for the payment section, and
 * keeps the shared OrderContext for the payment choice.
 */
package com.alibaba.cun.minipos.settlement.data;

import com.alibaba.cun.pos.trade.data.BuildOrderData;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;
import com.taobao.cun.util.StringUtil;

public class OrderPayment {
    public String totalPrice;
    public String totalPromotion;
    public String floorValue;
    public long payment;
    public String paymentPrice;
    public OrderContext orderContext;

    public long storePrice;
    public long cunPrice;

    public OrderPayment(BuildOrderData buildOrderData, OrderContext orderContext) {
        this.orderContext = orderContext;

        totalPrice = StringUtil.defaultIfBlank(PurchaseHelper.processPriceToLabelWithUnit(buildOrderData.totalOriginPrice));
        totalPromotion = PurchaseHelper.processPriceToLabelWithUnit(buildOrderData.totalPromotion);
        // Appends the last digit of totalPrice; e.g. 1234 % 10 = 4, which gives "￥0.04".
        floorValue = "￥0.0" + (int) (buildOrderData.totalPrice % 10);
        payment = buildOrderData.totalPrice;
        paymentPrice = PurchaseHelper.processPriceToLabelWithUnit(payment);

        // Raw amounts are copied as they are; cunPrice takes otherPrice.
        storePrice = buildOrderData.storePrice;
        cunPrice = buildOrderData.otherPrice;
    }
}
