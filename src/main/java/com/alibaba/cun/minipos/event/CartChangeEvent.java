/*
 * Event carrying a cart item and the quantity it had before a change; CartManager.setGoodsQuantity
 * posts it after updating the item.
 */
package com.alibaba.cun.minipos.event;

import com.alibaba.cun.minipos.manager.GoodsWrapper;

public class CartChangeEvent {

  private GoodsWrapper changedItem;
  private int oldQuantity;

  public CartChangeEvent(GoodsWrapper changedItem, int oldQuantity) {
    this.changedItem = changedItem;
    this.oldQuantity = oldQuantity;
  }

  public GoodsWrapper getChangedItem() {
    return changedItem;
  }

  public int getOldQuantity() {
    return oldQuantity;
  }
}
