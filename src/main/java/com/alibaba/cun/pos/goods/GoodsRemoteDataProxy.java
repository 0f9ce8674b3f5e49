/*
 * Fetches goods from the remote MTOP gateway: one product looked up by barcode, or one page of the
 * store's goods list. Both public methods build a request that needs a login session and send it
 * asynchronously. The finish listener parses the JSON body with fastjson and hands the result, or
 * a user-facing error message, to the caller's callback through the success and failure helpers,
 * which post to the main thread. The page fetch also reports each outcome to GoodsTracer and
 * rejects any page whose size does not fit the reported total. The class keeps no state and is a
 * lazily created singleton.
 */
package com.alibaba.cun.pos.goods;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.goods.callback.GoodsDataCallback;
import com.alibaba.cun.pos.goods.callback.GoodsSingleDataCallback;
import com.alibaba.cun.pos.goods.model.GoodsQueryModel;
import com.alibaba.cun.pos.goods.model.QueryResponse;
import com.alibaba.cun.pos.goods.util.GoodsTracer;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

class GoodsRemoteDataProxy {

    public static final String API_GET_ALL = "mtop.cuntao.wireless.posmdjxc.page.query";
    public static final String API_GET_ALL_VERSION = "3.0";

    public static final String API_BAR_CODE = "mtop.alibaba.scm.item.simpleitemservice.barcodeproduct.get";
    public static final String API_BAR_CODE_V = "1.0";

    /**
     * Page size sent with every list request, and the measure isResultNormal uses to decide
     * whether a page is full.
     */
    public static final int GOOD_PAGE_SIZE = 200;

    private GoodsRemoteDataProxy() {
    }

    /**
     * The holder class is initialized on its first use, so the JVM's class initialization creates
     * the single instance lazily and thread-safely.
     */
    public static GoodsRemoteDataProxy getInstance() {
        return GoodsRemoteDataProxyInstance.instance;
    }

    static class GoodsRemoteDataProxyInstance {

        private static final GoodsRemoteDataProxy instance = new GoodsRemoteDataProxy();

        private GoodsRemoteDataProxyInstance() {
        }
    }

    /**
     * Looks up one product by barcode; the barcode must be non-null because it is trimmed before
     * sending. Each finish event leads to exactly one onSuccess or onFailed on the callback,
     * delivered on the main thread.
     */
    public void findGoodsByBarCode(String barcode, final GoodsSingleDataCallback callback) {
        Mtop mtop = Mtop.instance(CunAppContext.getApplication());
        MtopRequest request = new MtopRequest();
        request.setApiName(API_BAR_CODE);
        request.setVersion(API_BAR_CODE_V);
        request.setNeedSession(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizType", "28000");
        params.put("barcode", barcode.trim());
        request.setData(ReflectUtil.converMapToDataStr(params));

        MtopBuilder builder = mtop.build(request, CunAppContext.getTTID());

        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    // The product sits two levels deep, under data.data of the response body; a
                    // missing level or malformed JSON throws and is reported as a data error.
                    String res = new String(response.getBytedata());
                    try {
                        JSONObject success = JSONObject.parseObject(res);
                        JSONObject dataObject = success.getJSONObject("data");
                        JSONObject goodsObject = dataObject.getJSONObject("data");
                        Goods goods = JSONObject.parseObject(goodsObject.toString(), Goods.class);

                        onFindSuccess(callback, goods);
                    } catch (Exception e) {
                        onFindFailed(callback, "数据发生错误");
                    }
                } else if (response.isSessionInvalid()) {
                    onFindFailed(callback, "请重新登录后操作");
                } else if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest()
                        || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) {
                    onFindFailed(callback, "请检查网络后重试");
                } else {
                    onFindFailed(callback, "未知错误");
                }
            }
        }).asyncRequest();
    }

    /**
     * Requests page pageId (1-based, as isResultNormal assumes) of the shared store's goods,
     * GOOD_PAGE_SIZE items at a time, and returns the ApiID from asyncRequest. catId is not sent
     * to the server; it is only passed to GoodsTracer. Every outcome is traced and then delivered
     * to the callback on the main thread.
     */
    public ApiID getAllGoods(String shareStoreId, final int pageId, final String catId, final GoodsDataCallback callback) {

        Mtop mtop = Mtop.instance(CunAppContext.getApplication());
        MtopRequest request = new MtopRequest();
        request.setApiName(API_GET_ALL);
        request.setVersion(API_GET_ALL_VERSION);
        request.setNeedSession(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("shareStoreId", shareStoreId);
        params.put("pageIndex", String.valueOf(pageId));
        params.put("pageSize", String.valueOf(GOOD_PAGE_SIZE));
        request.setData(ReflectUtil.converMapToDataStr(params));

        MtopBuilder builder = mtop.build(request, CunAppContext.getTTID());

        return builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    String res = new String(response.getBytedata());
                    try {
                        JSONObject success = JSONObject.parseObject(res);
                        JSONObject dataObject = success.getJSONObject("data");
                        // Unlike the barcode lookup, the whole data object is mapped to
                        // QueryResponse, and its own success flag is checked next, so an API-level
                        // success can still end as a gateway failure.
                        QueryResponse data = JSONObject.parseObject(dataObject.toString(), QueryResponse.class);
                        if (data.success) {

                            GoodsQueryModel model = new GoodsQueryModel();
                            // If the page carries no goods list, the size() call below throws, and
                            // the catch reports a data error traced with the exception message.
                            model.goodsList = data.data;
                            if (data.frontEndCategoryModel != null) {
                                // A missing category block is replaced by an empty list.
                                model.categoryList = data.frontEndCategoryModel.frontEndCategories;
                            } else {
                                model.categoryList = new ArrayList<>();
                            }
                            model.totalCount = StringUtil.parseInt(data.totalCount);

                            // A short page is accepted only when it is the last one, so a
                            // truncated response is reported as GOODS_NOT_ENOUGH instead of
                            // quietly ending the sync early.
                            if (!isResultNormal(pageId, model.goodsList.size(), model.totalCount)) {
                                GoodsTracer.syncGoodsFailed(pageId, catId, "GOODS_NOT_ENOUGH");
                                onAllFailed(callback, "GOODS_NOT_ENOUGH");
                            } else {
                                GoodsTracer.syncGoodsSuccess(pageId, catId);
                                onAllSuccess(callback, model);
                            }

                        } else {
                            GoodsTracer.syncGoodsFailed(pageId, catId, "CUN_GATEWAY");
                            onAllFailed(callback, "服务网关发生错误，请稍后重试");
                        }
                    } catch (Exception e) {
                        GoodsTracer.syncGoodsFailed(pageId, catId, e.getMessage());
                        onAllFailed(callback, "数据发生错误");
                    }
                } else {

                    // Default message, replaced below when the response matches a known error
                    // class; the raw retCode is traced in every case.
                    String errorMessage = "未知错误，请稍后重试";

                    if (response.isSessionInvalid()) {
                        errorMessage = "登录失效，请重新登录";
                    } else if (response.isNetworkError()) {
                        errorMessage = "网络异常，请检查网络是否连接";
                    } else if (response.isExpiredRequest() ||
                            response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) {
                        errorMessage = "服务端出现异常，请稍后重试";
                    }

                    GoodsTracer.syncGoodsFailed(pageId, catId, response.getRetCode());
                    onAllFailed(callback, errorMessage);
                }
            }
        }).asyncRequest();
    }

    /**
     * The four helpers move each callback call onto the main thread through ThreadPool, so callers
     * receive results there whatever thread the listener ran on.
     */
    private void onFindSuccess(final GoodsSingleDataCallback callback, final Goods goods) {
        ThreadPool.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(goods);
            }
        });
    }

    private void onFindFailed(final GoodsSingleDataCallback callback, final String memo) {
        ThreadPool.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(memo);
            }
        });
    }

    private void onAllSuccess(final GoodsDataCallback callback, final GoodsQueryModel data) {
        ThreadPool.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private void onAllFailed(final GoodsDataCallback callback, final String memo) {
        ThreadPool.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(memo);
            }
        });
    }

    /**
     * A page is normal when it is full, or when the goods on earlier pages plus its own size equal
     * the total, i.e. it is the final page. Example: totalCount 450 and page 3 with 50 items gives
     * 2*200+50 = 450, which is accepted; 40 items gives 440, which is rejected. An empty page 1
     * with a total of 0 passes as 0 == 0.
     */
    private boolean isResultNormal(int pageId, int pageSize, int totalCount) {
        return pageSize == GOOD_PAGE_SIZE || (pageId - 1) * GOOD_PAGE_SIZE + pageSize == totalCount;
    }

}
