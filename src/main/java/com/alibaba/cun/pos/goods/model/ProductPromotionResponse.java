/*
 * MTOP response envelope whose getData returns the product info wrapper, or null if none was
 * parsed.
 */
package com.alibaba.cun.pos.goods.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ProductPromotionResponse extends BaseOutDo {
    public ProductInfoDataWrapper data;

    @Override
    public ProductInfoDataWrapper getData() {
        return data;
    }
}
