package com.taobao.tao.orderlist.export;

/**
 * The list types other pages open the order list with.
 */
public class OrderListConstants {
    public enum OrderListType {
        WAIT_TO_PAY,
        WAIT_TO_SHIPMENTS,
        WAIT_TO_CONFIRM,
        WAIT_TO_EVALUATE,
        ALLSPAEK_SENDFINISHED_ORDERS,
        TOTAL_ORDERS
    }
}
