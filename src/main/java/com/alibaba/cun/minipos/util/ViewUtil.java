/*
 * Sets the stock text and left icon on a TextView, either from a GoodsWrapper's sellable quantity
 * or from an OrderGoods' ordered quantity. Each method picks one of three stock-kind labels;
 * setInventoryLabel first shows a sold-out text when nothing is left.
 */
package com.alibaba.cun.minipos.util;

import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.manager.GoodsWrapper;
import com.alibaba.cun.minipos.settlement.data.OrderGoods;
import com.alibaba.cun.pos.trade.shop.ShopInfoData;
import com.alibaba.cun.pos.trade.shop.ShopManager;
import com.taobao.cun.util.StringUtil;

public class ViewUtil {

    public static void setInventoryLabel(TextView textView, GoodsWrapper goodsWrapper) {
        // Store goods get no icon (resource 0 clears the drawable), and all other goods get the
        // inventory flag.
        int left = goodsWrapper.isStoreGoods() ? 0 : R.drawable.mini_pos_cun_inventory_flag;
        int inventory = goodsWrapper.getSellableQuantity();
        String text = null;
        // Zero stock is tested first, so sold-out goods show the sold-out text whatever their
        // stock kind.
        if (inventory == 0) {
            text = "卖完了";
        } else if (goodsWrapper.isStoreGoods()) {
            text = String.format("门店现货:%d件", inventory);
        } else if (goodsWrapper.isStoreInventory()) {
            text = String.format("村淘现货:%d件", inventory);
        } else {
            text = String.format("大仓库存:%d件 下单走仓配流程", inventory);
        }
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
    }

    public static void setQuantityLabel(TextView textView, OrderGoods orderGoods) {
        int inventory = orderGoods.quantity;
        String text = null;
        int left = R.drawable.mini_pos_cun_inventory_flag;
        // An item whose seller id matches the cached shop's seller is treated as store stock and
        // shown without an icon.
        if (StringUtil.equals(getSellerId(), orderGoods.sellerId)) {
            text = String.format("门店现货:%d件", inventory);
            left = 0;
        } else if (orderGoods.isStoreInventory) {
            text = String.format("村淘现货:%d件", inventory);
        } else {
            text = String.format("大仓库存:%d件 下单走仓配流程", inventory);
        }
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
    }

    private static String getSellerId() {
        ShopInfoData shopInfoData = ShopManager.getInstance().getShopInfoCache();
        // When no shop info is cached, the method returns an empty string in place of a seller id.
        return shopInfoData == null ? "" : shopInfoData.store.sellerId;
    }

}
