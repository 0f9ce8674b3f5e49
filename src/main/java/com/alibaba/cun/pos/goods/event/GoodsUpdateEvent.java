/*
 * Event carrying whether a goods update succeeded; the flag is set once at construction.
 */
package com.alibaba.cun.pos.goods.event;

public class GoodsUpdateEvent {

    private boolean success;

    public GoodsUpdateEvent(boolean success){
        this.success = success;
    }

    public boolean isSuccess(){
        return success;
    }
}
