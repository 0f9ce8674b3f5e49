/*
 * Presents one order line item: quantity, SKU text, picture, title, refund status, service flag,
 * prices and extra descriptions. getItemField converts the data's "fields" entry into an ItemField
 * once and caches it. Every accessor, including the two price shortcuts through getPrice, returns
 * null or false while that conversion gives nothing.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.List;

public class ItemComponent extends Component {

    private ItemField mItemField;

    public ItemComponent() {
        super();
    }

    public ItemComponent(JSONObject data) {
        super(data);
    }

    /**
     * A null conversion result leaves mItemField null, so the next call tries again. A non-null
     * result is kept even if mData later changes.
     */
    public ItemField getItemField() {
        if (mItemField == null) {
            mItemField = mData.getObject("fields", ItemField.class);
        }
        return mItemField;
    }

    public String getQuantity() {
        return getItemField() == null ? null : mItemField.quantity;
    }

    public String getSkuText() {
        return getItemField() == null ? null : mItemField.skuText;
    }

    public String getPic() {
        return getItemField() == null ? null : mItemField.pic;
    }

    public String getTitle() {
        return getItemField() == null ? null : mItemField.title;
    }

    public String getRefundStatus() {
        return getItemField() == null ? null : mItemField.refundStatus;
    }

    /**
     * Goes through getPrice, so a missing ItemField and a missing priceInfo both end in null.
     */
    public String getOriginalPrice() {
        Price price = getPrice();
        return price == null ? null : price.original;
    }

    public String getPromotionPrice() {
        Price price = getPrice();
        return price == null ? null : price.promotion;
    }

    public Price getPrice() {
        return getItemField() == null ? null : mItemField.priceInfo;
    }

    public List<LabelDesc> getExtraDesc() {
        return getItemField() == null ? null : mItemField.extraDesc;
    }

    public boolean isService() {
        return getItemField() == null ? false : mItemField.service;
    }

    /**
     * Price declares no toString of its own, so the price entry prints through Object's default
     * one.
     */
    @Override
    public String toString() {
        return "ItemComponent{" +
                "amount=" + getQuantity() +
                ", skuText='" + getSkuText() + '\'' +
                ", pic='" + getPic() + '\'' +
                ", title='" + getTitle() + '\'' +
                ", originalPrice='" + getOriginalPrice() + '\'' +
                ", promotionPrice='" + getPromotionPrice() + '\'' +
                ", price=" + getPrice() +
                '}';
    }

    public static class Price {
        // 原价
        public String original;
        // 促销价
        public String promotion;
    }

    /**
     * fastjson fills these public fields by matching their names to the JSON keys in "fields", so
     * renaming one breaks that mapping.
     */
    public static class ItemField {
        public String quantity;
        public String skuText;
        public String pic;
        public String title;
        public String refundStatus;
        public boolean service;
        public Price priceInfo;
        public List<LabelDesc> extraDesc;
    }
}
