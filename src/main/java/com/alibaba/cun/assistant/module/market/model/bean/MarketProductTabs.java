/*
 * Tab state for the local product list: the header wrappers shown as tabs, the selected index into
 * that list and a tab text color.
 */
package com.alibaba.cun.assistant.module.market.model.bean;

import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 存放我的本地商品列表Tab栏目，以及选中位置，方便查询
 *
 **/
public class MarketProductTabs{
    // 用户点击的CurrentPos
    public int selectedPosition = 0;
    // 用于recyclerview，Tabs相关样式等展示
    public List<ComponentDataWrapper<MarketProductHeader>> marketProductHeaderList = new ArrayList<>();

    public String tabTextColor;

    public MarketProductTabs() {

    }

    /**
     * Stores the given list itself rather than a copy; getSize reads it afterwards, so it must not
     * be null.
     */
    public void setHeaderWrappers(List<ComponentDataWrapper<MarketProductHeader>> marketProductHeaderList){
        this.marketProductHeaderList = marketProductHeaderList;
    }

    public int getSize(){
        return this.marketProductHeaderList.size();
    }
}
