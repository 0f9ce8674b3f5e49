/*
 * Holds the in-memory snapshot of the store's goods and routes queries among it, the local
 * database behind GoodsLocalDataProxy, and remote sync through RemoteGoodsDataSyncer. init must
 * run before the first getInstance, because the constructor refuses to build without an
 * AppDelegate; init opens the LitePal database and fills the cache from local storage.
 * setCacheData replaces fullData and its barcode index together, and both the startup load and a
 * finished remote sync call it. Barcode lookups try the index before the database. Stock deduction
 * events from EventBus update the cached goods and persist them.
 */
package com.alibaba.cun.pos.goods;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsCategory;
import com.alibaba.cun.pos.common.data.GoodsItem;
import com.alibaba.cun.pos.common.event.GoodsDeductionEvent;
import com.alibaba.cun.pos.common.util.GoodsUtil;
import com.alibaba.cun.pos.goods.callback.GoodsDataCallback;
import com.alibaba.cun.pos.goods.callback.GoodsOperationCallback;
import com.alibaba.cun.pos.goods.callback.GoodsSingleDataCallback;
import com.alibaba.cun.pos.goods.model.GoodsQueryModel;
import com.taobao.cun.network.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class GoodsRepository {

    public interface AppDelegate {
        String getShareStoreId();
    }

    private GoodsQueryModel fullData;
    private RemoteGoodsDataSyncer syncer = new RemoteGoodsDataSyncer();

    /**
     * Maps barcode to cached Goods, pointing at the same objects as fullData.goodsList, so a
     * change made through either is seen by both.
     */
    private HashMap<String, Goods> fullDataIndex = new HashMap<>();

    /**
     * Static so that init can set it before the singleton exists; it supplies the store id the
     * syncer requests.
     */
    private static AppDelegate appDelegate;

    /**
     * 3,600,000 ms, compared against SystemClock.uptimeMillis, which does not advance during deep
     * sleep.
     */
    private static final int SYNC_GAP = 60 * 60 * 1000;//1 hour

    private GoodsRepository() {
        if (appDelegate == null) {
            throw new RuntimeException("Goods Repository doesn't init!");
        }
        // Registering here lets EventBus deliver GoodsDeductionEvent to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    public static GoodsRepository getInstance() {
        return GoodsRepositoryInstance.instance;
    }

    static class GoodsRepositoryInstance {
        private static final GoodsRepository instance = new GoodsRepository();

        private GoodsRepositoryInstance() {
        }
    }

    public static AppDelegate getApp() {
        return appDelegate;
    }

    /**
     * appDelegate is assigned before getInstance is called, so the lazy singleton constructor
     * finds it set. The startup local load installs its result only if fullData is still null, so
     * older disk data does not overwrite a remote sync that finished first.
     */
    public static void init(Context context, AppDelegate app) {
        LitePal.initialize(context);
        Connector.getWritableDatabase();
        appDelegate = app;
        GoodsRepository.getInstance().searchLocalGoods("-1", new GoodsDataCallback() {
            @Override
            public void onSuccess(GoodsQueryModel data) {
                if (GoodsRepository.getInstance().fullData == null) {
                    GoodsRepository.getInstance().setCacheData(data);
                }
            }

            @Override
            public void onFailed(String memo) {

            }
        });
    }

    /**
     * True when the last successful sync is more than an hour old, and also before any sync,
     * because the syncer starts lastSyncTime at a large negative value.
     */
    private boolean forceLoadRemote() {
        return (SystemClock.uptimeMillis() - syncer.getLastSyncTime()) > SYNC_GAP;
    }

    /**
     * Picks the source in this order: remote on an explicit refresh or stale data, then the
     * in-memory snapshot (returned synchronously on the caller's thread), then a background local
     * query. A remote result also refreshes the cache through the syncer.
     */
    public void getAllGoods(boolean refresh, final GoodsDataCallback callback) {
        boolean forceLoad = forceLoadRemote();
        if (refresh || forceLoad) {
            //加载远端的
            loadFromRemote(callback);
        } else if (fullData != null) {
            callback.onSuccess(fullData);
        } else {
            //加载本地的
            searchLocalGoods(-1, "-1", null, callback);
        }
    }

    public List<Goods> getAllGoodsLocal() {
        return fullData == null || fullData.goodsList == null ? new ArrayList<Goods>() : fullData.goodsList;
    }

    public void searchLocalGoods(String categoryId, GoodsDataCallback callback) {
        searchLocalGoods(-1, categoryId, null, callback);
    }

    /**
     * Queries the database on a background thread, then delivers on the main thread; the callback
     * must be non-null because it is invoked without a check.
     */
    public void searchLocalGoods(final int page, final String catId, final String pattern, final GoodsDataCallback callback) {
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final GoodsQueryModel data = new GoodsQueryModel();
                data.categoryList = GoodsLocalDataProxy.getInstance().getCategoryList();
                data.goodsList = GoodsLocalDataProxy.getInstance().getAllGoods(page, catId, pattern);
                data.totalCount = GoodsLocalDataProxy.getInstance().getGoodsSize(catId, pattern);
                ThreadPool.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }
        });
    }

    public List<Goods> searchLocalGoodsSync(final int page, final String catId, final String pattern) {
        return GoodsLocalDataProxy.getInstance().getAllGoods(page, catId, pattern);
    }

    /**
     * On a memory hit a null callback is tolerated and the result is delivered synchronously; on a
     * miss the database lookup is handed the same callback.
     */
    public void findLocalGoodsByBarCode(String barCode, final GoodsSingleDataCallback callback) {
        Goods goods = searchInMemory(barCode);
        if (goods != null) {
            if (callback != null) {
                callback.onSuccess(goods);
            }
        } else {
            GoodsLocalDataProxy.getInstance().findGoodsByBarCode(barCode, callback);
        }
    }

    /**
     * Scans the cached list and collects every entry with a matching itemId; returns an empty list
     * when nothing is cached or itemId is null.
     */
    public List<Goods> findLocalGoodsByItemId(String itemId) {
        List<Goods> goods = new ArrayList<>();
        if (fullData != null && itemId != null) {
            for (Goods g : fullData.goodsList) {
                if (itemId.equals(g.itemId)) {
                    goods.add(g);
                }
            }
        }
        return goods;
    }

    public Goods findLocalGoodsByBarCodeSync(String barCode) {
        Goods goods = searchInMemory(barCode);
        if (goods != null) {
            return goods;
        }
        return GoodsLocalDataProxy.getInstance().findGoodsByBarCodeSync(barCode);
    }

    private Goods searchInMemory(String barCode) {
        return fullDataIndex.get(barCode);
    }

    /**
     * Clears the memory cache right after starting the local delete, so later barcode lookups go
     * to the database until the next setCacheData.
     */
    public void deleteAllGoodsData(final GoodsOperationCallback callback) {
        GoodsLocalDataProxy.getInstance().deleteAllGoodsData(callback);
        fullData = null;
        fullDataIndex.clear();
    }

    public List<GoodsCategory> getCategoryList() {
        return GoodsLocalDataProxy.getInstance().getCategoryList();
    }

    public int getLocalFullGoodsSize() {
        return GoodsLocalDataProxy.getInstance().getGoodsSize();
    }

    public int getLocalGoodsSize(String catId, String pattern) {
        return GoodsLocalDataProxy.getInstance().getGoodsSize(catId, pattern);
    }

    /**
     * Persists the change, then copies it into the cached instance with the same barcode if that
     * is a different object, keeping the snapshot in step; if the caller passed the cached object
     * itself, nothing is copied.
     */
    public void updateLocalGoods(Goods goods, GoodsOperationCallback callback) {
        GoodsLocalDataProxy.getInstance().updateGoods(goods, callback);
        Goods tmpGoods = fullDataIndex.get(goods.barcode);
        if (tmpGoods != null && tmpGoods != goods) {
            tmpGoods.copyFrom(goods);
        }
    }

    /**
     * Rebuilds the barcode index from scratch; goods without a barcode are left out, and when two
     * goods share a barcode the later one in the list wins.
     */
    void setCacheData(GoodsQueryModel fullData) {
        this.fullData = fullData;
        fullDataIndex.clear();
        if (this.fullData != null && this.fullData.goodsList != null) {
            for (Goods goods : this.fullData.goodsList) {
                if (goods.barcode != null) {
                    fullDataIndex.put(goods.barcode, goods);
                }
            }
        }
    }

    private void loadFromRemote(GoodsDataCallback callback) {
        syncer.loadAllGoods(callback);
    }

    @Keep
    public void onEventMainThread(GoodsDeductionEvent event) {
        Collection<GoodsItem> goods = event.getGoodsItems();
        // Only goods present in the barcode index are deducted; each one is changed in memory and
        // then saved without a callback.
        for (GoodsItem item : goods) {
            Goods g = fullDataIndex.get(item.getBarcode());
            if (g == null) {
                continue;
            }
            GoodsUtil.deductGoodsInventory(g, item.getQuantity());
            GoodsLocalDataProxy.getInstance().updateGoods(g, null);
        }
    }

}
