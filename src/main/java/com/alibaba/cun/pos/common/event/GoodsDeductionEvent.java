/*
 * Event object that gathers goods items in a HashSet, so an item equal to one already added is
 * kept only once.
 */
package com.alibaba.cun.pos.common.event;

import com.alibaba.cun.pos.common.data.GoodsItem;

import java.util.HashSet;

public class GoodsDeductionEvent {

    private HashSet<GoodsItem> goodsItems;

    public GoodsDeductionEvent() {
        goodsItems = new HashSet<>();
    }

    public void addGoodsInfo(GoodsItem item) {
        goodsItems.add(item);
    }

    public HashSet<GoodsItem> getGoodsItems() {
        return goodsItems;
    }
}
