/*
 * Plain data for one goods row of an order, with no behavior.
 */
package com.alibaba.cun.minipos.settlement.data;

public class OrderGoods {
    public String sellerId;
    public String imageUrl;
    public String goodsName;
    public String goodsSku;
    public int quantity;
    public long price;
    public boolean isStoreInventory;
}
