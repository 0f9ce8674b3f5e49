/*
 * Abstract base for product list rows, whose getType returns one of the three constants: header 3,
 * product 1, footer 0.
 */
package com.alibaba.cun.assistant.module.market.model.bean;

import java.io.Serializable;

/**
 * @desc : 商品列表Item实体类，方便调用
 *
 **/
public abstract class ProductBaseItem implements Serializable {
    public static final int ITEM_HEADER_TYP = 3;
    public static final int ITEM_PRODUCT_TYP = 1;
    public static final int ITEM_FOOTER_TYP = 0;
    public abstract int getType();
}
