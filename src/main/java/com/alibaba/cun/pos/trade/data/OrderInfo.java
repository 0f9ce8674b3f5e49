/*
 * Holds one order's state built from an OrderComponent: the id, seller id and valid flag come from
 * the component's fields, while purchase items, delivery date pickers and delivery infos are added
 * later, each keyed by a delivery group id. Items for a group are kept in a list that skips
 * duplicates. The order counts as valid only when the valid flag is set and at least one group has
 * an item list.
 */
package com.alibaba.cun.pos.trade.data;

import android.util.Pair;

import com.alibaba.cun.pos.common.data.PurchaseItem;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodDatePicker;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderInfo {
    public String id;
    public String sellerId;
    public long price;
    public long originPrice;
    public long promotion;
    public int quantity;
    public boolean valid;
    public ArrayList<Pair<String,String>> promotionLabel = new ArrayList<>();
    public HashMap<String, ArrayList<PurchaseItem>> items = new HashMap<>();
    public HashMap<String, DeliveryMethodDatePicker> datePickers = new HashMap<>();
    public HashMap<String, DeliveryInfo> deliveryInfos = new HashMap<>();

    public OrderInfo(OrderComponent component){
        this.id = component.getId();
        this.sellerId = component.getFields().getString("sellerId");
        this.valid = component.getFields().getBoolean("valid");
    }

    /**
     * A later picker for the same group replaces the earlier one, and the same holds for delivery
     * infos.
     */
    public void addDeliveryMethod(String deliverGroupId, DeliveryMethodDatePicker datePicker){
        this.datePickers.put(deliverGroupId, datePicker);
    }

    public void addDeliveryInfo(String deliverGroupId, DeliveryInfo deliveryInfo){
        this.deliveryInfos.put(deliverGroupId, deliveryInfo);
    }

    /**
     * Creates the group's list on first use, then returns without adding if any item already in
     * that list reports isEqual with the new one, so adding the same item twice leaves one entry.
     */
    public void addPurchaseItem(String deliverGroupId, PurchaseItem item){
        ArrayList<PurchaseItem> its = items.get(deliverGroupId);
        if(its == null){
            its = new ArrayList<>();
            items.put(deliverGroupId, its);
        }
        for(PurchaseItem p : its){//去重
            if(p.isEqual(item)){
                return;
            }
        }
        its.add(item);
    }

    public HashMap<String, ArrayList<PurchaseItem>> getPurchaseItem() {
        return items;
    }

    public boolean isValid(){
        if(valid && !items.isEmpty()){
            return true;//has items
        }else{
            return false;
        }
    }
}
