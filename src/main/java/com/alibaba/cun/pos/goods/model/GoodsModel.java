/*
 * Goods record stored in the local database: extending LitePal's DataSupport lets instances be
 * saved and queried as table rows, and Serializable lets them be passed as serialized objects.
 * GoodsTransformer copies every field to and from Goods.
 */
package com.alibaba.cun.pos.goods.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 商品
 */

public class GoodsModel extends DataSupport implements Serializable{

    /**
     * 商品名
     */
    public String name = "";

    /**
     * 价格
     */
    public long price;

    /**
     * 商品规格
     */
    public String specification = "";

    public String barcode = "";

    public String itemId = ""; //商品ID

    /**
     * Defaults to "0" rather than the empty string used by the other identifiers.
     */
    public String skuId = "0";

    /**
     * The quantity fields are text and default to null.
     */
    public String sellableQuantity;

    public String areaQuantity;

    public String withholdingQuantity;

    public String chineseFirst;

    public String goodsId;

    public String imageUrl;

    public String frontendCategoryId;

    public String skuPropertyText;

    public String userId = "";

}
