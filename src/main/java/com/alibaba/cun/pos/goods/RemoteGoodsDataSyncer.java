/*
 * Pulls the complete goods list page by page and passes the result to every waiting caller.
 * loadAllGoods queues the callback and starts a run only if none is active. The class then serves
 * as its own GoodsDataCallback for each page: it gathers pages in allData and requests the next
 * one until the collected count equals the reported total. On completion it installs the data in
 * GoodsRepository's cache, saves it locally and notifies all queued callbacks; on failure it
 * passes them the message. Either way the queue is emptied and requesting is reset, so the next
 * call starts a fresh run.
 */
package com.alibaba.cun.pos.goods;

import android.os.SystemClock;

import com.alibaba.cun.pos.goods.callback.GoodsChunkDataCallback;
import com.alibaba.cun.pos.goods.callback.GoodsDataCallback;
import com.alibaba.cun.pos.goods.callback.GoodsOperationCallback;
import com.alibaba.cun.pos.goods.event.FullGoodsUpdatedEvent;
import com.alibaba.cun.pos.goods.model.GoodsQueryModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class RemoteGoodsDataSyncer implements GoodsDataCallback {

    private String shareStoreId;
    private long lastSyncTime;
    private List<GoodsDataCallback> callbacks;
    private boolean requesting;
    private int pageId;
    private GoodsQueryModel allData;

    public RemoteGoodsDataSyncer() {
        // The large negative start makes GoodsRepository treat the data as stale before the first
        // save: for example, uptime 5,000 ms minus -2,147,483,648 is far above the one-hour gap.
        lastSyncTime = Integer.MIN_VALUE;
        callbacks = new ArrayList<>();
        allData = new GoodsQueryModel();
    }

    /**
     * Callers that arrive while a run is in progress only join the queue and get the same result;
     * a new run resets the page to 1 and discards earlier partial data.
     */
    public void loadAllGoods(GoodsDataCallback callback) {
        callbacks.add(callback);
        if (!requesting) {
            shareStoreId = GoodsRepository.getApp().getShareStoreId();
            pageId = 1;
            requesting = true;
            allData = new GoodsQueryModel();
            loadListGoodsByPage();
        }
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    private void loadListGoodsByPage() {
        GoodsRemoteDataProxy.getInstance().getAllGoods(shareStoreId, pageId, "-1", this);
    }

    @Override
    public void onSuccess(GoodsQueryModel data) {
        addData(data);
        notifyChunkData(data);
        // Completion is judged on the gathered count, not on the page. An empty page before the
        // total is reached ends the run with a timeout message instead of requesting more pages.
        if (allData.goodsList.size() == allData.totalCount) {
            onRequestSuccess();
        } else {
            if (data.goodsList.size() > 0) {
                pageId++;
                loadListGoodsByPage();
            } else {
                onRequestFailed("同步数据超时~");
            }
        }
    }

    @Override
    public void onFailed(String memo) {
        onRequestFailed(memo);
    }

    private void addData(GoodsQueryModel data) {
        // totalCount and categories come from the latest page; goods are appended in page order.
        allData.totalCount = data.totalCount;
        allData.goodsList.addAll(data.goodsList);
        allData.categoryList = data.categoryList;
    }

    private void saveFullData(GoodsQueryModel data) {
        GoodsLocalDataProxy.getInstance().saveFullGoodsData(data, new GoodsOperationCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new FullGoodsUpdatedEvent());
                // lastSyncTime moves only after the local save succeeds, so a failed save leaves
                // the data stale and the next getAllGoods syncs again.
                lastSyncTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Callbacks that implement GoodsChunkDataCallback see each page as it arrives; plain callbacks
     * only get the final result.
     */
    private void notifyChunkData(GoodsQueryModel data) {
        for (GoodsDataCallback callback : callbacks) {
            if (callback instanceof GoodsChunkDataCallback) {
                GoodsChunkDataCallback chunkCallback = (GoodsChunkDataCallback) callback;
                chunkCallback.onLoadChunk(data);
            }
        }
    }

    /**
     * The cache is set before the callbacks run, so a callback that reads GoodsRepository sees the
     * new snapshot.
     */
    private void onRequestSuccess() {
        GoodsRepository.getInstance().setCacheData(allData);
        saveFullData(allData);
        for (GoodsDataCallback callback : callbacks) {
            callback.onSuccess(allData);
        }
        callbacks.clear();
        requesting = false;
    }

    private void onRequestFailed(String memo) {
        for (GoodsDataCallback callback : callbacks) {
            callback.onFailed(memo);
        }
        callbacks.clear();
        requesting = false;
    }

}
