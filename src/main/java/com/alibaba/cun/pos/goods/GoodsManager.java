/*
 * Process-wide in-memory holder of the goods list and category list, filled from GoodsRepository
 * and broadcast through EventBus. syncGoodsIfNeed asks the repository for all goods at most once
 * an hour, with this object as the callback. Results are always applied on the main thread, where
 * the lists are replaced and a GoodsUpdateEvent reports success; a failure posts the same event
 * type with false. clearGoods empties the memory copy and the stored data and forces the next
 * sync.
 */
package com.alibaba.cun.pos.goods;

import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsCategory;
import com.alibaba.cun.pos.goods.callback.GoodsDataCallback;
import com.alibaba.cun.pos.goods.event.GoodsUpdateEvent;
import com.alibaba.cun.pos.goods.model.GoodsQueryModel;
import com.taobao.cun.network.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GoodsManager implements GoodsDataCallback {

    private ArrayList<Goods> goods = new ArrayList<>();
    private ArrayList<GoodsCategory> goodsCategories = new ArrayList<>();

    /**
     * Uptime of the last non-empty sync; 0 means never synced or must resync.
     */
    private long lastSyncTimeStamp;

    public static GoodsManager getInstance() {
        return GoodsManagerInstance.instance;
    }

    static class GoodsManagerInstance {
        private static final GoodsManager instance = new GoodsManager();

        private GoodsManagerInstance() {
        }
    }

    public boolean syncGoodsIfNeed() {
        // 3600000 ms is one hour of SystemClock uptime, which does not count deep sleep, so the
        // interval can stretch in wall-clock time.
        if (lastSyncTimeStamp == 0 || SystemClock.uptimeMillis() - lastSyncTimeStamp >= 3600000) {
            GoodsRepository.getInstance().getAllGoods(true, this);
            return true;
        }
        return false;
    }

    public void clearGoods() {
        lastSyncTimeStamp = 0;
        goods.clear();
        goodsCategories.clear();
        GoodsRepository.getInstance().deleteAllGoodsData(null);
    }

    /**
     * Returns the live list, which is cleared and refilled on every successful sync.
     */
    public ArrayList<Goods> getAllGoods() {
        return goods;
    }

    public ArrayList<GoodsCategory> getGoodsCategories() {
        return goodsCategories;
    }

    @Override
    public void onSuccess(final GoodsQueryModel model) {
        // Lists are changed only on the main thread: direct call when already there, otherwise
        // posted to it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            updateGoodsInternal(model);
        } else {
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    updateGoodsInternal(model);
                }
            });
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        EventBus.getDefault().post(new GoodsUpdateEvent(false));
    }

    private void updateGoodsInternal(GoodsQueryModel model) {
        // An empty or missing goods list keeps the timestamp at 0, so the next syncGoodsIfNeed()
        // fetches again at once.
        if (model.goodsList == null || model.goodsList.isEmpty()) {
            lastSyncTimeStamp = 0;
        } else {
            lastSyncTimeStamp = SystemClock.uptimeMillis();
        }

        goods.clear();
        if (model.goodsList != null) {
            goods.addAll(model.goodsList);
        }

        goodsCategories.clear();

        if (model.categoryList != null) {
            // The "-1" all-categories entry is put first, and only when the response carries a
            // category list.
            GoodsCategory allType = new GoodsCategory();
            allType.frontEndCategoryId = "-1";
            allType.frontEndCategoryName = "全部类目";
            goodsCategories.add(allType);
            goodsCategories.addAll(model.categoryList);
        }

        EventBus.getDefault().post(new GoodsUpdateEvent(true));
    }
}
