/*
 * Tab list state: tabs are appended in order through addData, selectedPosition indexes into
 * productTabs and getSize reports their count, with a background color carried for display.
 */
package com.alibaba.cun.assistant.module.market.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 存放我的本地商品列表Tab栏目，以及选中位置，方便查询
 *
 **/
public class ProductTabList {
    // 当前CurrentPos
    public int selectedPosition = 0;
    public List<ProductTab> productTabs = new ArrayList<>();

    public String backgroundColor;

    public void addData(ProductTab productTab){
        productTabs.add(productTab);
    }

    public int getSize(){
        return this.productTabs.size();
    }

    public static class ProductTab{
        public String title;
    }

}
