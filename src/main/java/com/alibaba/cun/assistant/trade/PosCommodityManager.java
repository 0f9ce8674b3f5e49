/*
 * Fetches a store's complete POS item list from a paged remote API, caches it in file storage and
 * reads it back. fetchAllProduct checks a config switch and the account, allows one run at a time
 * through isFetching, then after an optional delay calls fetchByBatch. fetchByBatch asks
 * fetchProductByGroup for five pages at once, merges them into one shared container, and recurses
 * for the next group while items remain. On success the container is written to the cache, a
 * timing report is logged and the consumer is called. groupIndex is shared mutable state across
 * these steps and is reset to 1 at start and end.
 */
package com.alibaba.cun.assistant.trade;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.ProfileToolUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.network.APIResult;
import com.taobao.cun.bundle.foundation.network.ApiResponseException;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.storage.IVFSStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class PosCommodityManager {

    private static final String API_NAME = "mtop.cuntaoic.StoreItemSearch.searchStoreItemSkuForPos";
    private static final String API_VERSION = "1.0";
    private static final String DEFAULT_CACHE_KEY = "pos_commodity";
    private static final String TAG = "POSGoodData";
    /**
     * At 200 items per page and 5 pages per group, one group brings in up to 1000 items.
     */
    private static final int DEFAULT_PAGE_SIZE = 200;    //当前分页大小
    private static final int GROUP_SIZE = 5;    //当前组里可能包含page的数量


    /**
     * Volatile because it is set on the calling thread and cleared in subscriber callbacks that
     * may run on other threads.
     */
    private volatile boolean isFetching;    //标识当前是否正在拉取POS数据
    /**
     * 1-based number of the group being fetched. fetchProductByGroup derives page numbers from it
     * and fetchByBatch advances it.
     */
    private int groupIndex = 1; // 与当前网络请求相关。
    private Subscription subscribe;


    private PosCommodityManager() {

    }


    /**
     * Holder-class singleton: INSTANCE is created on the first getInstance call, and JVM class
     * initialization guarantees it is created once.
     */
    static class PosCommodityManagerHolder {
        private static final PosCommodityManager INSTANCE = new PosCommodityManager();

        private PosCommodityManagerHolder() {
        }
    }

    public static PosCommodityManager getInstance() {
        return PosCommodityManagerHolder.INSTANCE;
    }

    /**
     * 从缓存中加载商品列表
     *
     * @return 商品模型列表
     */
    public ProductResponse loadProductFromCache() {
        // Applies the same login, store-type and store-binding checks as fetchAllProduct, then
        // reads the JSON string that onNext saved under the same key and storage option. Returns
        // null when a check fails, nothing is cached or anything throws, so callers need only a
        // null test.
        try {
            // 判断是否有登录
            boolean isLogin = BundlePlatform.getService(AccountTBService.class).isLogin();
            if (!isLogin) {
                return null;
            }
            // 是否是卖天猫老商家
            if (!TextUtils.equals("TMALLSTORE", ProfileToolUtil.getStoreType())) {
                return null;
            }
            // 是否关联了小二
            AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
            AccountProfile accountProfile = accountCAService.getUserProfile();
            if (accountProfile == null || accountProfile.storeDto == null || TextUtils.isEmpty(accountProfile.storeDto.shareStoreId)) {
                return null;
            }
            StorageOption storageOption = new StorageOption();
            storageOption.userIsolation = true;
            IVFSStorage fileStorage = BundlePlatform.getService(StorageService.class).createFileStorage(storageOption);
            String object = fileStorage.getObject(DEFAULT_CACHE_KEY, String.class);
            if (TextUtils.isEmpty(object)) {
                return null;
            }

            return JSON.parseObject(object, ProductResponse.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Cache-only refresh: there is no consumer, and the empty storeId makes each page fall back to
     * the profile's store.
     */
    public void fetchAllProduct(long delay) {
        fetchAllProduct("", null, delay);
    }

    /***
     * 拉取当前小二所有商品目录(分页)
     *
     * @param consumer 消费者
     */
    public void fetchAllProduct(Action1<ProductResponse> consumer) {
        fetchAllProduct("", consumer, 0);
    }

    /***
     * 拉取当前小二所有商品目录(分页)
     *
     * @param consumer 消费者
     */
    public void fetchAllProduct(@Nullable String storeId, @Nullable Action1<ProductResponse> consumer) {
        fetchAllProduct(storeId, consumer, 0);
    }

    /**
     * Every early exit calls the consumer with null, so a caller waiting on it still gets a reply.
     * The switch goes through Boolean.parseBoolean, so any value other than "true", in any letter
     * case, turns fetching off.
     */
    public void fetchAllProduct(@Nullable String storeId, @Nullable Action1<ProductResponse> consumer, long delay) {
        // 配置开关
        String enablePosGoodsFetch = BundlePlatform.getService(ConfigCenterService.class).getConfig("enablePosGoodsFetch", "true");
        if (!Boolean.parseBoolean(enablePosGoodsFetch)) {
            safeConsume(consumer, null);
            return;
        }
        // 判断是否有登录
        boolean isLogin = BundlePlatform.getService(AccountTBService.class).isLogin();
        if (!isLogin) {
            safeConsume(consumer, null);
            return;
        }
        // 是否是卖天猫老商家
        if (!TextUtils.equals("TMALLSTORE", ProfileToolUtil.getStoreType())) {
            safeConsume(consumer, null);
            return;
        }
        // 是否关联了小二
        AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
        AccountProfile accountProfile = accountCAService.getUserProfile();
        if (accountProfile == null || accountProfile.storeDto == null || TextUtils.isEmpty(accountProfile.storeDto.shareStoreId)) {
            safeConsume(consumer, null);
            return;
        }

        // A call made while a run is in progress gets null at once rather than joining that run.
        if (isFetching) {
            Logger.d(TAG, "fetchAllProduct", "fetching......");
            safeConsume(consumer, null);
            return;
        } else {
            isFetching = true;
            Logger.d(TAG, "fetchAllProduct", "fetch with delay " + delay);
        }

        // 第 n 组开始
        groupIndex = 1;
        final long startTime = System.currentTimeMillis();
        // Single accumulator for the run: each group merges into it, and it is the object cached
        // and handed to the consumer.
        final ProductResponse container = new ProductResponse();
        container.result = new ProductResponse.Result();
        container.result.storeItemSkuModels = new JSONArray();
        // Observable.timer delays the first request by delay milliseconds, and fetchByBatch is
        // only built once the timer fires.
        subscribe = Observable.timer(delay, TimeUnit.MILLISECONDS).flatMap(new Func1<Object, Observable<ProductResponse>>() { // 延迟启动
            @Override
            public Observable<ProductResponse> call(Object o) {
                return fetchByBatch(storeId, container);
            }
        }).subscribe(new Subscriber<ProductResponse>() {
            @Override
            public void onCompleted() {
                isFetching = false;
                groupIndex = 1;
            }

            @Override
            public void onError(Throwable e) {
                isFetching = false;
                Logger.e(TAG, "fetchAllProduct", "onError  " + e.getMessage(), e);
                safeConsume(consumer, null);
                groupIndex = 1;
            }

            @Override
            public void onNext(ProductResponse productResponse) {
                // The emitted productResponse is the same object as container, so saving container
                // saves the merged result.
                isFetching = false;
                groupIndex = 1;
                // 缓存数据
                StorageOption storageOption = new StorageOption();
                storageOption.userIsolation = true;
                IVFSStorage fileStorage = BundlePlatform.getService(StorageService.class).createFileStorage(storageOption);
                // The old entry is removed first, then replaced with this run's merged list.
                fileStorage.removeObject(DEFAULT_CACHE_KEY);
                fileStorage.saveObject(DEFAULT_CACHE_KEY, JSON.toJSONString(container));
                // 性能分析
                JSONObject payload = new JSONObject();
                payload.put("totalTime", (System.currentTimeMillis() - startTime));
                payload.put("totalSize", container.totalResultSize);
                payload.put("pageSize", DEFAULT_PAGE_SIZE);
                payload.put("groupSize", GROUP_SIZE);
                Logger.report("Performance", TAG, payload.toJSONString(), null);

                safeConsume(consumer, container);
            }
        });

    }

    /**
     * 安全消费，防止业务代码产生异常
     *
     * @param consumer 消费者
     * @param data     数据
     */
    private void safeConsume(Action1<ProductResponse> consumer, ProductResponse data) {
        // Exceptions from the consumer are printed and swallowed, so they cannot break the Rx
        // chain or the caller.
        if (consumer != null) {
            try {
                consumer.call(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // 批量获取商品数据
    private Observable<ProductResponse> fetchByBatch(final String storeId, final ProductResponse container) {
        // Size before this group is fetched, used to tell whether the group added anything.
        final int sizeBefore = container.result.storeItemSkuModels.size();
        return fetchProductByGroup(storeId, container).flatMap(new Func1<ProductResponse, Observable<ProductResponse>>() {
            @Override
            public Observable<ProductResponse> call(ProductResponse productResponse) { // 判断是否需要更多的分页数据
                // Continues only while the server total exceeds what has been collected and this
                // group grew the list. Example: with a total of 1500, group 1 yields 1000 items,
                // so group 2 fetches pages 6 to 10 and reaches 1500, which stops the run. A group
                // that adds nothing also stops it, even when the total is larger.
                if (productResponse.totalResultSize > productResponse.result.storeItemSkuModels.size()
                        && productResponse.result.storeItemSkuModels.size() > sizeBefore) {
                    // 组内page未拉完，继续访问
                    groupIndex++;
                    Logger.d(TAG, "fetchByBatch", Thread.currentThread().getName() + " => has more data. start group " + groupIndex);
                    return fetchByBatch(storeId, productResponse);
                } else {
                    groupIndex = 1;
                    return Observable.just(productResponse);
                }
            }
        });
    }

    // 每个group，启动page数量为GROUP_SIZE的page
    private Observable<ProductResponse> fetchProductByGroup(final String storeId, final ProductResponse container) {
        final List<Observable<ProductResponse>> fetchTasks = new ArrayList<>();
        // Pages are 1-based and groups never overlap: groupIndex 1 gives pages 1 to 5, and
        // groupIndex 3 gives pages 11 to 15.
        final int start = (groupIndex - 1) * GROUP_SIZE + 1;
        for (int index = start; index < start + GROUP_SIZE; index++) {
            // 页号
            fetchTasks.add(fetchProductByPageNum(storeId, index));
        }
        // 将商品数据合并，异步
        return Observable.zip(fetchTasks, new FuncN<Object[]>() {
            @Override
            public Object[] call(Object[] args) {
                return args;
            }
        }).map(new Func1<Object[], ProductResponse>() { // list合并
            @Override
            public ProductResponse call(Object[] args) {
                // Merged in page order, so items keep the server's page order. The category model
                // and total come from the last page in the group with a non-null result, even when
                // that category model is null.
                for (Object arg : args) {
                    if (arg instanceof ProductResponse) {
                        ProductResponse productResponse = (ProductResponse) arg;
                        if (productResponse.result != null) {
                            container.result.frontEndCategoryModel = productResponse.result.frontEndCategoryModel;
                            if (productResponse.result.storeItemSkuModels != null) {
                                container.result.storeItemSkuModels.addAll(productResponse.result.storeItemSkuModels);
                            }
                            container.totalResultSize = productResponse.totalResultSize;
                        }
                    }
                }

                Logger.d(TAG, "fetchProductByGroup", Thread.currentThread().getName() + " => group " + groupIndex + " finish. merge data. currentSize = " + container.result.storeItemSkuModels.size());
                return container;
            }
        });
    }

    // 根据page编号拉取商品信息
    private Observable<ProductResponse> fetchProductByPageNum(final String storeId, final int pageNum) {
        // Each page is its own Observable subscribed on the io scheduler, so syncRequest blocks an
        // io thread and the pages of a group can run in parallel.
        return Observable.create(new Observable.OnSubscribe<ProductResponse>() {
            @Override
            public void call(Subscriber<? super ProductResponse> subscriber) {
                final long current = System.currentTimeMillis();
                String shareId = storeId;
                // An empty storeId falls back to the current profile's shareStoreId, read at
                // request time.
                if (TextUtils.isEmpty(shareId)) {
                    AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
                    AccountProfile accountProfile = accountCAService.getUserProfile();
                    if (accountProfile != null && accountProfile.storeDto != null) {
                        shareId = accountProfile.storeDto.shareStoreId;
                    }
                }

                Map<String, String> params = new HashMap<String, String>();
                // 活动类型
                params.put("activityIdList", "");
                // 店铺id
                params.put("storeId", shareId);
                // 页号
                params.put("page", String.valueOf(pageNum));
                // 分页大小
                params.put("pageSize", String.valueOf(DEFAULT_PAGE_SIZE));
                // 搜索类型
                params.put("type", "OWNER");// 查询自己的

                try {
                    //ApiService for our mtop service
                    ApiService apiService = BundlePlatform.getService(ApiService.class);
                    APIResult apiResult = apiService.syncRequest(API_NAME, API_VERSION, params,
                            ProductResponse.class);
                    // Each path ends in onError, or in onNext followed by onCompleted, which zip
                    // needs in order to emit or fail the group.
                    if (apiResult == null) {
                        subscriber.onError(new ApiResponseException("", "内部错误"));
                    } else if (!apiResult.isSuccess()) {
                        subscriber.onError(apiResult.getException());
                    } else {
                        ProductResponse response = (ProductResponse) apiResult.getResult();
                        Logger.d(TAG, "fetchProductByPageNum", Thread.currentThread().getName() + " => [" + pageNum + "] " + (response.result == null || response.result.storeItemSkuModels == null ? 0 : response.result.storeItemSkuModels.size()) + ", total= " + response.totalResultSize
                                + ", elapsed = " + (System.currentTimeMillis() - current));
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

}
