/*
 * Sends goods-sync trace records to TraceService under module CUN_POS_GOODS and point SyncGoods.
 * Each record's detail is a JSON object with pageId and cateId.
 */
package com.alibaba.cun.pos.goods.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

public class GoodsTracer {

    private static final String MODULE_NAME = "CUN_POS_GOODS";

    private static final String POINT_SYNC_GOODS = "SyncGoods";

    /**
     * Records a failed sync with the page, category and error message.
     */
    public static void syncGoodsFailed(int pageIndex, String categoryId, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageId", pageIndex);
        jsonObject.put("cateId", categoryId);
        BundlePlatform.getService(TraceService.class).traceFail(MODULE_NAME, POINT_SYNC_GOODS,
                jsonObject.toString(),
                errorMessage, null);
    }

    /**
     * Records a successful sync of one page and category.
     */
    public static void syncGoodsSuccess(int pageIndex, String categoryId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageId", pageIndex);
        jsonObject.put("cateId", categoryId);
        BundlePlatform.getService(TraceService.class).traceSuccess(MODULE_NAME, POINT_SYNC_GOODS,
                jsonObject.toString());
    }
}
