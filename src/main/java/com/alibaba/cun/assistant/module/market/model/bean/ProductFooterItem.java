/*
 * Serializable footer marker for a product group, with no fields.
 */
package com.alibaba.cun.assistant.module.market.model.bean;

import java.io.Serializable;

/**
 * @desc : 市场品的分组Footer类
 *
 **/
public class ProductFooterItem implements Serializable{

    public ProductFooterItem() {
    }
}
