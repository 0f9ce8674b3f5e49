/*
 * Data holder for a store item search response, also serialized as the cached POS item list.
 */
package com.alibaba.cun.assistant.trade;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 商品类
 */
@Keep
public class ProductResponse {
    public Result result;
    /**
     * Total item count the server reports, which can be larger than storeItemSkuModels.
     */
    public int totalResultSize;

    @Override
    public String toString() {
        return "{result = " + result + ", totalResultSize = " + totalResultSize + "}";
    }

    public static class Result {

        public JSONObject frontEndCategoryModel;    // 分类模型
        public JSONArray storeItemSkuModels;  // 商品列表

    }
}
