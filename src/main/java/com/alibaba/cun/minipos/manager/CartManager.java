/*
 * Keeps a process-wide cart over every goods item from GoodsManager, each wrapped with a cart
 * quantity starting at zero, plus a copied category list. Every quantity change goes through
 * setGoodsQuantity, which clamps at zero, keeps the running totalSize in step with the item
 * quantities and posts a CartChangeEvent on the default EventBus. getSelectedGoods, searchGoods
 * and findGoodByBarcode all scan the same allGoods list. createNewOne replaces the singleton,
 * dropping all quantities and taking whatever goods GoodsManager holds at that moment.
 */
package com.alibaba.cun.minipos.manager;

import com.alibaba.cun.minipos.event.CartChangeEvent;
import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsCategory;
import com.alibaba.cun.pos.goods.GoodsManager;
import com.taobao.cun.util.CollectionUtil;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 购物车管理类
 */
public class CartManager {

  /**
   * Sum of all item quantities, kept by deltas, so it stays correct only while changes pass
   * through setGoodsQuantity rather than writing GoodsWrapper.quantity directly.
   */
  private int totalSize;

  protected static CartManager instance;

  /**
   * A fresh instance restarts the cart with zero quantities and a totalSize of zero.
   */
  public static void createNewOne() {
    instance = new CartManager();
  }

  public static CartManager getInstance() {
    if (instance == null) {
      createNewOne();
    }
    return instance;
  }

  private ArrayList<GoodsWrapper> allGoods = new ArrayList<>();

  private ArrayList<GoodsCategory> categories;

  /**
   * 构造函数，将所有商品放进购物车
   */
  private CartManager() {
    for (Goods goods : GoodsManager.getInstance().getAllGoods()) {
      allGoods.add(GoodsWrapper.make(goods, 0));
    }
    // The new ArrayList copies the category elements, so later additions or removals in
    // GoodsManager's list do not show up here.
    categories = new ArrayList<>(GoodsManager.getInstance().getGoodsCategories());
  }

  /**
   * Returns the live list, so changes made by callers alter the cart itself.
   */
  public ArrayList<GoodsWrapper> getAllGoods() {
    return allGoods;
  }

  public ArrayList<GoodsCategory> getCategories() {
    return categories;
  }

  /**
   * 获取所有选中的商品
   */
  public ArrayList<GoodsWrapper> getSelectedGoods() {
    // Keeps only items with a positive quantity; the cast requires CollectionUtil.filter to return
    // an ArrayList.
    return (ArrayList<GoodsWrapper>) CollectionUtil.filter(allGoods, new CollectionUtil.Filter<GoodsWrapper>() {
      @Override
      public boolean isPassed(GoodsWrapper item) {
        return item.getQuantity() > 0;
      }
    });
  }

  /**
   * 获取选中的商品总数
   */
  public int getTotalSize() {
    return totalSize;
  }

  /**
   * 设置购物车中商品数量
   *
   * @param goodsWrapper 商品
   * @param quantity     数量
   */
  public void setGoodsQuantity(GoodsWrapper goodsWrapper, int quantity) {
    // A negative request becomes zero, so the cart never stores a negative quantity.
    if (quantity < 0) {
      quantity = 0;
    }
    int oldQuantity = goodsWrapper.quantity;
    goodsWrapper.quantity = quantity;

    // Applies the difference, e.g. old 3 and new 5 adds 2, while old 2 and new 0 subtracts 2.
    totalSize = totalSize + quantity - oldQuantity;
    // Posted even when nothing changed, e.g. setting 0 on an item already at 0.
    EventBus.getDefault().post(new CartChangeEvent(goodsWrapper, oldQuantity));
  }

  /**
   * 点击"+"，增加数量的时候
   */
  public void increaseGoodsQuantity(GoodsWrapper goodsData) {
    setGoodsQuantity(goodsData, goodsData.quantity + 1);
  }

  /**
   * 点击"-"，减少数量的时候
   */
  public void decreaseGoodsQuantity(GoodsWrapper goodsData) {
    // The guard stops an event from being posted for an item that is already at zero.
    if (goodsData.quantity > 0) {
      setGoodsQuantity(goodsData, goodsData.quantity - 1);
    }
  }

  /**
   * Barcode and chineseFirst are matched case-sensitively, but only the name is lowercased, so a
   * name match needs a lowercase keyword; a null keyword throws from contains once a field is
   * non-blank.
   */
  public List<GoodsWrapper> searchGoods(String keyword) {
    List<GoodsWrapper> rs = new ArrayList<>();
    for (GoodsWrapper goods : allGoods) {
      if ( //
        (StringUtil.isNotBlank(goods.goods.barcode) && goods.goods.barcode.contains(keyword)) //
          || (StringUtil.isNotBlank(goods.getName()) && goods.getName().toLowerCase().contains(keyword)) //
          || (StringUtil.isNotBlank(goods.goods.chineseFirst) && goods.goods.chineseFirst.contains(keyword)) //
        ) {
        rs.add(goods);
      }
    }
    return rs;
  }

  public interface FindGoodByBarcodeCallback {
    void onSuccess(GoodsWrapper goods, int index);

    void onFailure(String error);
  }

  /**
   * Reports the first item whose Goods accepts the barcode, together with its index in allGoods;
   * both callbacks run synchronously on the calling thread.
   */
  public void findGoodByBarcode(String barcode, FindGoodByBarcodeCallback callback) {
    if (allGoods.isEmpty()) {
      callback.onFailure(String.format("未搜索到条码为%s的商品,请重试", barcode));
      return;
    }

    for (int i = 0; i < allGoods.size(); i++) {
      if (allGoods.get(i).goods.includeThisBarcode(barcode)) {
        callback.onSuccess(allGoods.get(i), i);
        return;
      }
    }

    callback.onFailure(String.format("未搜索到条码为%s的商品,请重试", barcode));

  }

  /**
   * Items whose uid is in the set are flagged invalid and cleared to zero, which adjusts totalSize
   * and posts one event per item; unknown ids are ignored, and the flag is never cleared here.
   */
  public void markInvalidGoods(Set<String> invalidGoodsIds) {
    if (invalidGoodsIds == null) {
      return;
    }
    for (GoodsWrapper item : allGoods) {
      if (invalidGoodsIds.contains(item.getUid())) {
        item.invalid = true;
        setGoodsQuantity(item, 0);
      }
    }
  }
}
