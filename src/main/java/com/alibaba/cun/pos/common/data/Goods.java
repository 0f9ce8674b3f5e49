/*
 * A serializable goods record: a long price formatted by TypeConvertUtils, a name with its derived
 * first-letter spelling, a comma-separated list of barcodes, and stock quantities stored as
 * strings and parsed when read. The pair of itemId and skuId forms the product key that identifies
 * goods elsewhere.
 */
package com.alibaba.cun.pos.common.data;

import android.support.annotation.Keep;

import com.alibaba.cun.pos.common.util.ChineseUtils;
import com.alibaba.cun.pos.common.util.TypeConvertUtils;
import com.taobao.cun.util.StringUtil;

import java.io.Serializable;

@Keep
public class Goods implements Serializable {
    public long   price;

    private String name;
    public String specification;
    public String barcode;
    public String itemId;
    public String skuId;
    public String sellableQuantity; // 可出售门店库存
    public String areaQuantity; // 可出售跑单库存
    public String withholdingQuantity; // 店主领货库存
    public String chineseFirst; // 首字母

    public String goodsId;
    public String imageUrl;
    public String frontendCategoryId;
    public String skuPropertyText;
    public String userId;


    /**
     * skuId defaults to "0", which is the same default getProductKey uses; the quantity strings,
     * chineseFirst and the other fields stay null.
     */
    public Goods() {
        name = "";
        specification = "";
        barcode = "";
        itemId = "";
        skuId = "0";
        userId = "";
    }

    /**
     * Copies every field one by one, including the private name and the derived chineseFirst.
     */
    public void copyFrom(Goods goods) {
        this.price = goods.price;
        this.name = goods.name;
        this.specification = goods.specification;
        this.barcode = goods.barcode;
        this.itemId = goods.itemId;
        this.skuId = goods.skuId;
        this.sellableQuantity = goods.sellableQuantity;
        this.areaQuantity = goods.areaQuantity;
        this.withholdingQuantity = goods.withholdingQuantity;
        this.chineseFirst = goods.chineseFirst;
        this.goodsId = goods.goodsId;
        this.imageUrl = goods.imageUrl;
        this.frontendCategoryId = goods.frontendCategoryId;
        this.skuPropertyText = goods.skuPropertyText;
        this.userId = goods.userId;
    }

    public String getPriceLabel() {
        return TypeConvertUtils.long2Price(price);
    }

    public String getName() {
        return name;
    }

    /**
     * Blank or unchanged names are ignored, so the spelling in chineseFirst is recomputed only
     * when the name really changes.
     */
    public void setName(String name) {
        if (StringUtil.isBlank(name)) {
            return;
        }
        if (name.equals(this.name)) {
            return;
        }
        this.name = name;
        this.chineseFirst = ChineseUtils.getSpells(name);
    }

    public String getFirstBarcode() {
        if (barcode == null) {
            return "";
        }
        // For "111,222" this returns "111"; a barcode with no comma is returned whole.
        String[] tmp = barcode.split(",");
        return tmp[0];
    }

    public String getBarcodesLabel() {
        if (barcode == null) {
            return "";
        }
        // Puts one barcode per line for display.
        return barcode.replaceAll(",", "\n");
    }

    public boolean includeThisBarcode(String value) {
        if (value == null || StringUtil.isBlank(value)) {
            return false;
        }

        // The whole-string match comes first, so the query "111,222" matches a stored "111,222".
        if (barcode.equals(value)) {
            return true;
        }

        // Any other query that contains a comma cannot equal a single barcode, so the method stops
        // here.
        if (value.contains(",")) {
            return false;
        }

        // For example, stored "111,222" with query "222" returns true.
        String[] barcodes = barcode.split(",");
        for (String str : barcodes) {
            if (str.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A blank skuId becomes "0", so itemId "123" with no sku gives "123_0".
     */
    public static String getProductKey(String itemId, String skuId) {
        return StringUtil.defaultIfBlank(itemId) + "_" + StringUtil.defaultIfBlank(skuId, "0");
    }

    public static String getProductKey(Goods goods) {
        return getProductKey(goods.itemId, goods.skuId);
    }

    public int getStoreQuantity() {
        // The string is parsed with StringUtil.parseInt.
        return StringUtil.parseInt(sellableQuantity);
    }

    public int getOnlineQuantity() {
        return StringUtil.parseInt(areaQuantity);
    }
}
