/*
 * Response wrapper whose getData hands the shop payload to the network layer.
 */
package com.alibaba.cun.pos.trade.shop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShopInfoResponse extends BaseOutDo {
    public ShopInfoData data;

    @Override
    public ShopInfoData getData() {
        return data;
    }
}
