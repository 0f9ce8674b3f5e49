/*
 * Holds the recommended products under the frequently bought heading; toString prints the list,
 * which shows each RecommendItem through its own toString.
 */
package com.order.pojo.search.component;

import com.order.pojo.search.RecommendItem;

import java.util.List;

/**
 * 我常买的宝贝下商品
 * 
 */
public class RecommendGoodsComponent implements Component {

    public List<RecommendItem> result;

    @Override
    public String toString() {
        return "RecommendGoodsComponent [result=" + result + "]";
    }

}
