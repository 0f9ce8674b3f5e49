/*
 * Event carrying the id of a selected goods category, set at construction.
 */
package com.alibaba.cun.minipos.event;

/**
 * 选中了某个商品类目事件
 */
public class SelectGoodsCategoryEvent {
  public String categoryId;

  public SelectGoodsCategoryEvent(String categoryId) {
    this.categoryId = categoryId;
  }
}
