/*
 * Fills in live Taobao details for a scanned item, such as listing status, store and area stock
 * and promotion price, before checkout. A fetch first checks a cache of recent patches, which stay
 * valid for ten minutes; a hit answers the handler at once. Otherwise a FetchGoodsTask finds the
 * goods in local storage on a background thread, calls the item info API, merges the reply into
 * the goods and saves it locally. The outcome is always handed back on the main thread through
 * CallbackTask, which also adds the patch to the cache. Only one task runs at a time; new fetches
 * are ignored until it finishes or is cancelled.
 */
package com.alibaba.cun.pos.goods;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import anet.channel.request.Cancelable;
import anet.channel.util.StringUtils;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.goods.data.R;
import com.alibaba.cun.pos.goods.model.ProductInfoDataWrapper;
import com.alibaba.cun.pos.goods.model.ProductPromotionResponse;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 用于补充淘宝商品信息
 */
public class GoodsPatchService {

    public static GoodsPatchService getInstance() {
        return GoodsPatchServiceInstance.instance;
    }

    /**
     * Patches from earlier fetches, looked up by barcode; expired entries are removed when they
     * are next looked up.
     */
    private List<GoodsPatch> cache = new ArrayList<>();

    /**
     * The most recent task; while it is neither finished nor cancelled, calls to fetch do nothing.
     */
    private FetchGoodsTask task;

    private GoodsPatchService() {
    }

    public void fetch(Goods goods, GoodsPatchHandler handler) {
        if (goods != null && (task == null || task.isOver())) {
            requestPatch4Goods(null, goods, handler);
        }
    }

    public void fetch(String barcode, GoodsPatchHandler handler) {
        if (!StringUtil.isBlank(barcode) && (task == null || task.isOver())) {
            requestPatch4Goods(barcode, null, handler);
        }
    }

    private void requestPatch4Goods(String barcode, Goods goods, GoodsPatchHandler handler) {
        // The goods' own barcode takes priority over the barcode argument.
        barcode = goods != null ? goods.barcode : barcode;

        if (StringUtils.isBlank(barcode)) {
            handler.onPatchError("商品缺少条形码参数，请联系工作人员");
            return;
        }

        GoodsPatch tmp = null;
        for (GoodsPatch p : cache) {
            if (p.goods.includeThisBarcode(barcode)) {
                tmp = p;
                break;
            }
        }

        if (tmp != null) {
            // A valid cached patch answers synchronously on the caller's thread, with no network
            // request.
            if (tmp.isValid()) {
                handleGoods(tmp, handler);
                return;
            } else {
                // An expired patch is dropped from the cache, but its goods are reused below so
                // the local lookup is skipped.
                cache.remove(tmp);
            }
        }

        FetchGoodsTask task;

        if (tmp == null) {
            task = new FetchGoodsTask(barcode, handler);
        } else {
            task = new FetchGoodsTask(tmp, handler);
        }

        // The handler gets the task as a Cancelable before it starts, so it can cancel the
        // request.
        handler.onStartPatch(task);

        this.task = task;
        task.execute();
    }

    private void handleGoods(GoodsPatch patch, GoodsPatchHandler handler) {
        if (patch.goods != null && patch.status >= 0) {
            handler.onPatchOver(patch.goods);
        } else {
            handler.onPatchError(StringUtil.defaultIfBlank(patch.statusDesc,
                    CunAppContext.getApplication().getString(R.string.cun_pos_cart_unknown_error, patch.status)));
        }
    }

    public interface GoodsPatchHandler {

        /**
         * 商品信息补充完毕回调，没有一些特殊情况（如已下架等），默认认为商品可以正常付款
         *
         * @param patch 补充以后的商品
         */
        void onPatchOver(Goods patch);

        /**
         * 商品信息补充异常或无法补充商品信息成功。应提示收银员
         *
         * @param errorMessage 产生的报错信息
         */
        void onPatchError(String errorMessage);

        /**
         * 开始补充商品信息
         *
         * @param cancelable 返回给调用层，可以在必要时的时候取消请求。
         */
        void onStartPatch(Cancelable cancelable);
    }

    /**
     * 补充商品信息任务。包括从本地查询，网络请求等等
     */
    class FetchGoodsTask implements Cancelable, ApiFailureCallback, ApiSuccessCallback, Runnable {

        private String barcode;

        private GoodsPatch patch;

        private boolean isCancel;
        private boolean isFinish;

        private GoodsPatchHandler handler;

        private ApiExecutor executor;

        public FetchGoodsTask(String barcode, GoodsPatchHandler handler) {
            this.barcode = barcode;
            this.handler = handler;
        }

        public FetchGoodsTask(GoodsPatch patch, GoodsPatchHandler handler) {
            this.patch = patch;
            this.barcode = patch.goods.barcode;
            this.handler = handler;
        }

        public void execute() {
            ThreadPool.runonBackgroundThread(this);
        }

        @Override
        public void run() {
            // Cancel is checked before and after the local lookup, so a cancel arriving in between
            // stops the work before any request.
            if (isCancel) {
                return;
            }

            if (patch == null || patch.goods == null) {
                Goods goods = GoodsRepository.getInstance().findLocalGoodsByBarCodeSync(barcode);
                // patch is always non-null after this, so the check below depends only on whether
                // goods were found.
                patch = new GoodsPatch(goods);
            }
            if (isCancel) {
                return;
            }

            if (patch == null || patch.goods == null) {
                exit("本地没有找到相关商品，建议重新同步商品列表后重试");
                return;
            }

            // 更新缓冲 barcode
            barcode = patch.goods.barcode;

            HashMap<String, Object> params = new HashMap<>();
            params.put("itemId", patch.goods.itemId);
            params.put("scItemId", patch.goods.goodsId);
            // An empty skuId or "0" means the item has no SKU, and the API then gets an empty
            // list.
            if (hasSku()) {
                params.put("skuIds", Arrays.asList(patch.goods.skuId));
            } else {
                params.put("skuIds", Arrays.asList());//key为skuIds，数组，即使一个sku也需用到数组。 对于无SKU商品，不传或者传递空数组。
            }

            params.put("sellerId", patch.goods.userId);

            // This task receives the API success or failure callbacks; the executor is kept so
            // cancel() can stop the request.
            executor = BundlePlatform.getService(ApiService.class).sendRequest(
                    "mtop.cuntao.wireless.postrade.order.iteminfo.query",
                    "3.0",
                    this,
                    params,
                    ProductPromotionResponse.class);
        }

        @Override
        public void cancel() {
            this.isCancel = true;

            if (executor != null) {
                // Cancelling also stops an in-flight request; before the request starts only the
                // flag is set and run() checks it.
                executor.cancel();
            }
        }

        @Override
        public void onSuccess(int requestCode, @NonNull Object response, Object... responseExt) {
            ProductPromotionResponse res = (ProductPromotionResponse) response;
            // When the response has no item data nothing is merged, but exit still runs and the
            // unchanged patch is delivered.
            if (res != null && res.getData() != null && res.getData().data != null) {
                ProductInfoDataWrapper.ItemInfoDTO data = res.getData().data;

                // Restarting the timestamp makes this patch valid in the cache for the next ten
                // minutes.
                patch.resetTimestamp();
                patch.status = data.auctionStatus;
                patch.statusDesc = data.auctionStatusDesc;
                // 优先覆盖最新库存
                patch.goods.sellableQuantity = String.valueOf(data.storeSellableQuantity);
                patch.goods.areaQuantity = String.valueOf(data.areaSellableQuantity);
                ProductInfoDataWrapper.ProductPromotionData promotionData = data.itemPromotionDTO;
                if (promotionData != null) {
                    ProductInfoDataWrapper.ProductPromotionPrice price;
                    if (hasSku() && promotionData.skuItemPromotionPriceMap != null) {
                        // For SKU items the promotion price is looked up by the numeric skuId;
                        // otherwise the item-level promotion price is used.
                        price = promotionData.skuItemPromotionPriceMap.get(StringUtil.parseLong(patch.goods.skuId));
                    } else {
                        price = promotionData.itemPromotionPrice;
                    }

                    // 优先合并价格
                    if (price != null && price.promotionPrice > 0) {
                        patch.goods.price = price.promotionPrice;
                    }
                }

                // 更新过的商品保存本地
                GoodsRepository.getInstance().updateLocalGoods(patch.goods, null);
            }
            exit("");
        }

        @Override
        public void onFailure(int requestCode, ResponseMessage res) {
            // With goods present, this message is not passed on: handleGoods reports from
            // patch.status and statusDesc instead.
            exit(res.getRetMsg());
        }

        private void exit(String errorMsg) {
            // Setting isFinish lets the next fetch start a new task.
            this.isFinish = true;
            if (patch == null || patch.goods == null) {
                // With no goods found, the handler receives the error text; otherwise the patch
                // goes through handleGoods.
                ThreadPool.getInstance().runOnMainThread(new CallbackTask(barcode, errorMsg, handler));
            } else {
                ThreadPool.getInstance().runOnMainThread(new CallbackTask(patch, handler));
            }
        }

        private boolean hasSku() {
            // Both "" and "0" mean the item has no SKU.
            return patch != null && patch.goods != null
                    && !"".equals(patch.goods.skuId) && !"0".equals(patch.goods.skuId);
        }

        public boolean isOver() {
            return isCancel || isFinish;
        }
    }

    class CallbackTask implements Runnable {

        private String barcode;
        private String error;
        private GoodsPatch patch;

        private GoodsPatchHandler handler;

        public CallbackTask(GoodsPatch patch, GoodsPatchHandler handler) {
            this.patch = patch;
            this.handler = handler;
        }

        public CallbackTask(String barcode, String error, GoodsPatchHandler handler) {
            this.barcode = barcode;
            this.error = error;
            this.handler = handler;
        }

        @Override
        public void run() {
            // A patch is cached and then judged by its status, while a bare error goes straight to
            // onPatchError.
            if (patch == null) {
                this.handler.onPatchError(error);
            } else {
                cache.add(patch);
                handleGoods(patch, this.handler);
            }
        }
    }

    /**
     * 商品的补充数据
     */
    static class GoodsPatch {

        /**
         * Ten minutes in milliseconds.
         */
        static final long TTL = 10 * 60 * 1000;

        /**
         * Starting at -TTL keeps a new patch invalid until resetTimestamp: at uptime 5000, 5000 +
         * 600000 is not below 600000.
         */
        long timestamp = -TTL;

        // 商品
        Goods goods;

        // 补丁状态
        int status;
        // 补丁状态描述
        String statusDesc;

        public GoodsPatch(Goods goods) {
            this.goods = goods;
        }

        boolean isValid() {
            long now = SystemClock.uptimeMillis();
            // Valid only while less than TTL has passed since resetTimestamp, on the same uptime
            // clock.
            return now - timestamp < TTL;
        }

        void resetTimestamp() {
            this.timestamp = SystemClock.uptimeMillis();
        }
    }

    static class GoodsPatchServiceInstance {

        private static final GoodsPatchService instance = new GoodsPatchService();

        private GoodsPatchServiceInstance() {
        }
    }
}
