/*
 * Reads the flat component list from an order-build response and turns it into order totals,
 * per-order OrderInfo entries, address info and per-item prices. The constructor runs parse once,
 * and only when components are given. parse handles components in list order and dispatches on
 * each one's type. Item-level price setters find a PurchaseItem by Goods.getProductKey(itemId,
 * skuId) and change its GoodsPrice directly, which updates the caller's map in place. Orders are
 * keyed by getOrderKey. Item, promotion, pay and delivery data attach to an OrderInfo only if that
 * order's OrderComponent came earlier in the list, because addOrder alone fills orderInfos.
 */
package com.alibaba.cun.pos.trade.data;

import android.support.annotation.Keep;
import android.util.Pair;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsPrice;
import com.alibaba.cun.pos.common.data.PurchaseItem;
import com.alibaba.cun.pos.trade.helper.Money;
import com.taobao.cun.util.StringUtil;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodOption;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class BuildOrderData {

    /**
     * All monetary fields here are in cents.
     */
    public long totalOriginPrice; // 总原金额
    public long totalPrice; // 总现金金额
    public long totalPromotion;  // 总优惠金额
    public int totalQuantity;  // 总数量
    public HashMap<String, String> invalidItems = new HashMap<>();// 非法的商品SKU.key:uniqueId  value:失败原因
    public HashMap<String, OrderInfo> orderInfos = new HashMap<>();    // 运单
    public AddressInfo addressInfo; // 地址信息
    public ConsumerInfo consumerInfo;

    /**
     * Not read after parse.
     */
    private List<Component> originComps;    // 初始节点
    /**
     * Keyed by Goods.getProductKey(itemId, skuId). The same key is used when looking up build
     * components and when recording invalid items.
     */
    private HashMap<String, PurchaseItem> items;  // 本次提交的商品列表
    /**
     * Sum of order prices whose seller id equals storeSellerId. otherPrice holds the sum for every
     * other seller.
     */
    public long storePrice; // 本店金额
    public long otherPrice; // 其他店金额
    private String storeSellerId;

    public BuildOrderData(HashMap<String, PurchaseItem> items, List<Component> originComps, ConsumerInfo consumerInfo,
                          String myStoreSellerId) {
        this.originComps = originComps;
        this.items = items;
        this.consumerInfo = consumerInfo;
        this.storeSellerId = myStoreSellerId;
        if (originComps != null) {
            parse();
        }

    }

    /**
     * Branches are exclusive and tested in the order written, so a component matching more than
     * one type is handled only by the first branch that matches.
     */
    private void parse() {
        for (Component component : originComps) {
            if (component instanceof RealPayComponent) {
                String totalOriPriceStr = null;
                String totalPriceStr = null;
                totalOriPriceStr = component.getFields().getString("originPrice");
                totalOriginPrice = new Money(totalOriPriceStr).getCent();
                totalPriceStr = component.getFields().getString("price");
                totalPrice = new Money(totalPriceStr).getCent();
                // The promotion is the absolute gap between the two cent values. For example, 1250
                // and 1000 give 250.
                totalPromotion = Math.abs(totalOriginPrice - totalPrice);
                totalQuantity = component.getFields().getInteger("quantity");
            } else if (component instanceof ItemComponent) {
                ItemComponent itemComp = (ItemComponent) component;
                // Records the item under its order and flags it as invalid if the server marked it
                // so.
                addItemIntoOrder(itemComp, Goods.getProductKey(itemComp.getItemId(), itemComp.getSkuId()));
            } else if (component instanceof ItemPayComponent) {
                // Pay and info components are used only when their direct parent is an item.
                // Others of these types are skipped.
                if (component.getParent() instanceof ItemComponent) {
                    ItemComponent itemComponent = (ItemComponent) component.getParent();
                    // 单位现金
                    long price = new Money(component.getFields().getString("price")).getCent();
                    setTotalPrice(itemComponent.getItemId(), itemComponent.getSkuId(), price);
                    // 单位优惠后
                    long afterPromotionPrice = new Money(component.getFields().getString("afterPromotionPrice")).getCent();
                    setPromotionUnitPrice(itemComponent.getItemId(), itemComponent.getSkuId(), afterPromotionPrice);
                }
            } else if (component instanceof ItemInfoComponent) {
                if (component.getParent() instanceof ItemComponent) {
                    ItemComponent itemComponent = (ItemComponent) component.getParent();
                    long originPrice = new Money(component.getFields().getString("price")).getCent();
                    setOriginUnitPrice(itemComponent.getItemId(), itemComponent.getSkuId(), originPrice);
                }
            } else if (component instanceof OrderComponent) {
                OrderComponent orderComp = (OrderComponent) component;
                addOrder(orderComp);
            } else if (component instanceof SelectComponent) {
                SelectComponent selectComponent = (SelectComponent) component;
                // Only PROMOTION-tagged selects that have a selected option are used. Under an
                // order, the label is added to that order's list as a (name, key) pair. Under an
                // item, it replaces the item's single label.
                if (ComponentTag.PROMOTION.toString().equals(selectComponent.getTag())) {
                    SelectOption selectedOption = selectComponent.getSelectedOption();
                    if (selectedOption != null) {
                        if (selectComponent.getParent() instanceof OrderComponent) {
                            OrderComponent orderComponent = (OrderComponent) selectComponent.getParent();
                            addOrderPromotionLabel(orderComponent, selectedOption.getName(), selectComponent.getKey());
                        } else if (selectComponent.getParent() instanceof ItemComponent) {
                            ItemComponent itemComponent = (ItemComponent) selectComponent.getParent();
                            setPromotionLabel(itemComponent.getItemId(), itemComponent.getSkuId(), selectedOption.getName());
                        }
                    }
                }
            } else if (component instanceof OrderPayComponent) {
                // Pay components with no parent are skipped. An unparsable quantity becomes 0.
                if (component.getParent() != null) {
                    OrderPayComponent orderPayComp = (OrderPayComponent) component;
                    setOrderPrice(orderPayComp, new Money(orderPayComp.getPrice()).getCent(),
                            StringUtil.parseInt(orderPayComp.getQuantity(), 0));
                }
            } else if (component instanceof AddressComponent) {
                AddressComponent addressComponent = (AddressComponent) component;
                setAddressInfo(addressComponent);
            } else if (component instanceof DeliveryMethodComponent) {
                DeliveryMethodComponent method = (DeliveryMethodComponent) component;
                setOrderDeliveryMethod(method, method.getSelectedOption());
            }
        }
    }

    private void setOriginUnitPrice(String itemId, String skuId, long originPrice) {
        GoodsPrice priceInfo = getPriceInfo(itemId, skuId);
        if (priceInfo != null) {
            priceInfo.originPrice = originPrice;
        }
    }

    private void setPromotionUnitPrice(String itemId, String skuId, long unitPrice) {
        GoodsPrice priceInfo = getPriceInfo(itemId, skuId);
        if (priceInfo != null) {
            priceInfo.promotionPrice = unitPrice;
        }
    }

    private void setTotalPrice(String itemId, String skuId, long totalPrice) {
        GoodsPrice priceInfo = getPriceInfo(itemId, skuId);
        if (priceInfo != null) {
            priceInfo.totalPayPrice = totalPrice;
        }
    }

    private void setPromotionLabel(String itemId, String skuId, String name) {
        GoodsPrice priceInfo = getPriceInfo(itemId, skuId);
        if (priceInfo != null) {
            priceInfo.promotionLabel = name;
        }
    }

    /**
     * The first component for a key wins. Orders that share a bond or group key therefore produce
     * a single OrderInfo, built from whichever OrderComponent came first.
     */
    private void addOrder(OrderComponent component) {
        String orderKey = getOrderKey(component);
        if (!orderInfos.containsKey(orderKey)) {
            OrderInfo orderInfo = new OrderInfo(component);
            orderInfos.put(orderKey, orderInfo);
        }
    }

    private void addItemIntoOrder(ItemComponent itemComponent, String itemKey) {
        OrderInfo orderInfo = orderInfos.get(getOrderKey(itemComponent));
        if (orderInfo != null) {
            orderInfo.addPurchaseItem(getSubOrderKey(itemComponent), items.get(itemKey));
        }
        // The invalid reason is recorded even when no OrderInfo was found for the item.
        if (!itemComponent.isValid()) {
            invalidItems.put(itemKey, itemComponent.getReason());
        }
    }

    private void addOrderPromotionLabel(OrderComponent orderComponent, String name, String key) {
        OrderInfo orderInfo = orderInfos.get(getOrderKey(orderComponent));
        if (orderInfo != null) {
            orderInfo.promotionLabel.add(new Pair<String, String>(name, key));
        }
    }

    /**
     * Price and quantity overwrite the order's values, but the store and other totals add. If two
     * pay components resolve to one key, the OrderInfo keeps the last price while the totals count
     * both. For example, store-seller orders of 500 and 300 and another seller's order of 200 give
     * storePrice 800 and otherPrice 200.
     */
    private void setOrderPrice(OrderPayComponent orderPayComp, long price, int quantity) {
        OrderInfo orderInfo = orderInfos.get(getOrderKey(orderPayComp));
        if (orderInfo == null) {
            return;
        }
        orderInfo.price = price;
        orderInfo.quantity = quantity;
        if (StringUtil.equals(orderInfo.sellerId, this.storeSellerId)) {
            storePrice += price;
        } else {
            otherPrice += price;
        }
    }

    private void setOrderDeliveryMethod(DeliveryMethodComponent methodComp, DeliveryMethodOption option) {
        OrderInfo orderInfo = orderInfos.get(getOrderKey(methodComp));
        if (orderInfo != null) {
            String subOrderKey = getSubOrderKey(methodComp);
            orderInfo.addDeliveryMethod(subOrderKey, option.getDatePicker());
            orderInfo.addDeliveryInfo(subOrderKey, DeliveryInfo.create(option));
        }
    }

    private void setAddressInfo(AddressComponent addressComponent) {
        addressInfo = new AddressInfo(addressComponent);
    }

    /**
     * Climbs parents until it reaches an order-level tag. A bond or group returns its own key. A
     * plain order returns its parent's key when that parent is a bond or group, and otherwise its
     * own key. For example, an item under an ORDER whose parent is ORDER_GROUP "g1" resolves to
     * "g1". Reaching a null parent yields "".
     */
    private String getOrderKey(Component component) {
        if (component == null) {
            return "";
        }
        String componentTag = component.getTag();
        if (ComponentTag.ORDER_BOND.toString().equals(componentTag)
                || ComponentTag.ORDER_GROUP.toString().equals(componentTag)) {
            return component.getKey();
        } else if (ComponentTag.ORDER.toString().equals(componentTag)) {
            String parentTag = component.getParent() == null ? "" : component.getParent().getTag();
            if (ComponentTag.ORDER_BOND.toString().equals(parentTag)
                    || ComponentTag.ORDER_GROUP.toString().equals(parentTag)) {
                return component.getParent().getKey();
            } else {
                return component.getKey();
            }
        } else {
            return getOrderKey(component.getParent());
        }
    }

    /**
     * Returns the nearest ORDER ancestor's key, even inside a group. Reaching ROOT or a null
     * parent yields "".
     */
    private String getSubOrderKey(Component component) {
        if (component == null) {
            return "";
        }
        String componentTag = component.getTag();
        if (ComponentTag.ORDER.toString().equals(componentTag)) {
            return component.getKey();
        } else if (ComponentTag.ROOT.toString().equals(componentTag)) {
            return "";
        } else {
            return getSubOrderKey(component.getParent());
        }
    }

    /**
     * Returns null for items that are not in the submitted map, so every price setter quietly
     * skips them.
     */
    private GoodsPrice getPriceInfo(String itemId, String skuId) {
        PurchaseItem purchaseItem = items.get(Goods.getProductKey(itemId, skuId));
        if (purchaseItem == null) {
            return null;
        }
        return purchaseItem.getPriceInfo();
    }

    /**
     * A new list, but it holds the same PurchaseItem objects that parse updated.
     */
    public List<PurchaseItem> getAllPurchaseItems() {
        return new ArrayList<>(items.values());
    }

    public long getStoreGoodsPrice() {
        return storePrice;
    }

    public long getOtherGoodsPrice() {
        return otherPrice;
    }

    public boolean hasStoreGoods() {
        return storePrice > 0;
    }

    /**
     * Also true when no order prices were recorded at all.
     */
    public boolean onlyStoreGoods() {
        return otherPrice == 0;
    }

    @Override
    public String toString() {
        return "BuildOrderData{" +
                "totalOriginPrice=" + totalOriginPrice +
                ", totalPrice=" + totalPrice +
                ", totalPromotion=" + totalPromotion +
                ", totalQuantity=" + totalQuantity +
                ", invalidItems=" + invalidItems +
                '}';
    }
}
