/*
 * Event posted to subscribers each time a valid shop profile is cached.
 */
package com.alibaba.cun.pos.trade.shop;

public class ShopInfoUpdateMessage {
    public ShopInfoData data;

    public ShopInfoUpdateMessage(ShopInfoData data) {
        this.data = data;
    }
}
