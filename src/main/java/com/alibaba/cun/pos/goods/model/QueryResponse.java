/*
 * MTOP result of a goods query. It holds the matched goods, the total count and the front-end
 * categories with per-category item counts.
 */
package com.alibaba.cun.pos.goods.model;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsCategory;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 查询结果
 */

public class QueryResponse implements IMTOPDataObject {

    public boolean success;
    public List<Goods> data;
    /**
     * The total arrives as text, so callers must parse it before using it as a number.
     */
    public String totalCount;
    public FrontEndCategoryModel frontEndCategoryModel;

    public static class FrontEndCategoryModel implements IMTOPDataObject {
        public List<GoodsCategory> frontEndCategories;
        /**
         * Both the keys and the counts are strings.
         */
        public Map<String, String> categoryItemCountMap;
    }
}
