/*
 * Carries the flag passed to the constructor.
 */
package com.alibaba.cun.pos.goods.event;

/**
 * 触发商品同步动作
 */

public class SyncGoodsActionEvent {

    /**
     * Public and writable, so a receiver can change it after posting.
     */
    public boolean isAuto;

    public SyncGoodsActionEvent(boolean isAuto){
        this.isAuto = isAuto;
    }

}
