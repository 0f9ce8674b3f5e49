/*
 * Pairs a Goods with its cart quantity, a uid built from its item and sku ids, and an invalid
 * flag. Instances come only from make, so the uid is fixed at creation. quantity is
 * package-private so that CartManager can update it directly.
 */
package com.alibaba.cun.minipos.manager;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsItem;
import com.alibaba.cun.pos.common.data.PurchaseItem;
import com.alibaba.cun.pos.trade.shop.ShopInfoData;
import com.alibaba.cun.pos.trade.shop.ShopManager;
import com.taobao.cun.util.StringUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 商品+数量的组合，封装商品可售数量、购物车中数量等功能
 */
public class GoodsWrapper {

  public Goods goods;//商品
  int quantity;//购物车中的数量

  String uid;

  /**
   * Shared mutable flag that starts false; the atomic wrapper allows it to be set and tested from
   * different threads.
   */
  public AtomicBoolean scanIncrease = new AtomicBoolean(false);

  boolean invalid;

  private GoodsWrapper() {
  }

  public String getName() {
    return goods.getName();
  }

  public int getQuantity() {
    return quantity;
  }

  /**
   * 获取可售库存。门店内的商品优先使用门店内库存，如果没有门店库存则使用网上库存
   */
  public int getSellableQuantity() {
    // Store stock wins when it is positive: store 3 returns 3 whatever the online stock is, while
    // store 0 and online 12 returns 12.
    int storeQuantity = goods.getStoreQuantity();
    if (storeQuantity > 0) {
      return storeQuantity;
    } else {
      return goods.getOnlineQuantity();
    }
  }

  public boolean isStoreGoods() {
    ShopInfoData shopInfoCache = ShopManager.getInstance().getShopInfoCache();
    // Without cached shop info or a store, no goods count as store goods.
    if (shopInfoCache == null || shopInfoCache.store == null) {
      return false;
    }
    // Store goods are those whose userId equals the cached store's sellerId.
    return StringUtil.equals(shopInfoCache.store.sellerId, goods.userId);
  }

  public boolean isStoreInventory() {
    return goods.getStoreQuantity() > 0;
  }

  static GoodsWrapper make(Goods goods, int quantity) {
    GoodsWrapper wrapper = new GoodsWrapper();
    wrapper.goods = goods;
    wrapper.quantity = quantity;
    // The uid is the key that CartManager.markInvalidGoods matches against.
    wrapper.uid = Goods.getProductKey(goods.itemId, goods.skuId);
    return wrapper;
  }

  /**
   * 转换为PurchaseItem对象
   */
  public PurchaseItem cast2PurchaseItem() {
    return new PurchaseItem(new GoodsItem(this.goods));
  }

  public boolean isInvalid() {
    return invalid;
  }

  public void setInvalid(boolean invalid) {
    this.invalid = invalid;
  }

  public String getUid() {
    return uid;
  }
}
