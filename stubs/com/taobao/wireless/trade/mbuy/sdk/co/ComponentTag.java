/*
 * Stand-in for the trade mbuy SDK's component tags (the SDK is not served): the "tag" of a
 * component in the trade model.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentTag {
    ROOT("root"),
    ADDRESS("address"),
    ORDER_GROUP("orderGroup"),
    ORDER_BOND("orderBond"),
    ORDER("order"),
    ORDER_INFO("orderInfo"),
    ORDER_PAY("orderPay"),
    ITEM("item"),
    ITEM_INFO("itemInfo"),
    QUANTITY("quantity"),
    ITEM_PAY("itemPay"),
    DELIVERY_METHOD("deliveryMethod"),
    INVALID_GROUP("invalidGroup"),
    TERMS("terms"),
    REAL_PAY("realPay"),
    SUBMIT_ORDER("submitOrder"),
    ACTIVITY("activity"),
    INSTALLMENT("installment"),
    INSTALLMENT_TOGGLE("installmentToggle"),
    INSTALLMENT_PICKER("installmentPicker"),
    SERVICE_ADDRESS("serviceAddress"),
    TAX_INFO("taxInfo"),
    COUPON("coupon"),
    SHOP_PROMOTION_DETAIL("shopPromotionDetail"),
    TOWN_REMIND("townRemind"),
    SHIP_DATE_PICKER("shipDatePicker"),
    PROMOTION("promotion"),
    UNKNOWN("unknown");

    private final String desc;

    ComponentTag(String desc) {
        this.desc = desc;
    }

    public static ComponentTag getComponentTagByDesc(String desc) {
        for (ComponentTag tag : values()) {
            if (tag.desc.equals(desc)) {
                return tag;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return desc;
    }
}
