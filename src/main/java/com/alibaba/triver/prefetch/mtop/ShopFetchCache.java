/*
 * Stores shop fetch responses in SharedPreferences under a hash of selected URL query parameters,
 * and evicts a least-visited entry when the store is full. Three JSON objects are loaded once when
 * the singleton is built and written back after each change: response by hash, visit count by
 * hash, and hash lists by count. getMtopData returns a stored response and moves its hash from
 * count n to n+1. saveMtopData adds a new hash at count 1, evicting first when 100 are stored.
 * Both public methods are synchronized and return early when
 * TROrangeController.openMtopShopFetchCache() is false.
 */
package com.alibaba.triver.prefetch.mtop;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.URLUtils;

import java.util.Map;
import java.util.Set;

/**
 * 首页引擎预加载的类似http的缓存
 */
public class ShopFetchCache {
    private static final String TAG = "ShopFetchCache";

    private static final String MTOP_CACHE_KEY = "mtopCache";
    private static final String MTOP_CACHE_COUNT_URL_MAP = "mtopCache_count_to_url_map";
    private static final String MTOP_CACHE_URL_COUNT_MAP = "mtopCache_url_to_count_map";

    private static final String SHOP_MTOP_CACHE_NAME = "tr_shop_mtop_cache";

    /**
     * These stay null when there is no application context. Calls then fail inside their try
     * blocks, so getMtopData returns null and saveMtopData stores nothing.
     */
    private SharedPreferences mSp = null;

    private static ShopFetchCache shopFetchCache;
    private JSONObject mCacheData = null;
    /**
     * Counts are kept as strings; for example countToUrlMap {"1":["h1","h2"],"2":["h3"]} goes with
     * urlToCountMap {"h1":"1","h2":"1","h3":"2"}.
     */
    private JSONObject countToUrlMap = null;//总访问次数    key是code，即总访问次数；内部的array是code相同的urlHash系列
    private JSONObject urlToCountMap = null;//每次单独访问次数   单独的url，key是urlHash值，value是一个code，即总访问次数


    /**
     * Reads all three preference entries on the thread that first calls getInstance.
     */
    private ShopFetchCache() {
        init(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        mSp = context.getSharedPreferences(SHOP_MTOP_CACHE_NAME, Context.MODE_PRIVATE);
        mCacheData = getJSONObjectByKey(MTOP_CACHE_KEY);
        countToUrlMap = getJSONObjectByKey(MTOP_CACHE_COUNT_URL_MAP);
        urlToCountMap = getJSONObjectByKey(MTOP_CACHE_URL_COUNT_MAP);
    }

    /**
     * A missing key, or stored text that fails to parse, yields a new empty object.
     */
    private JSONObject getJSONObjectByKey(final String key) {
        JSONObject object = null;
        try {
            String cache = mSp.getString(key,null);
            if (cache == null) {
                object = new JSONObject();
            } else {
                object = JSONObject.parseObject(cache);
            }
        } catch (Exception e) {
            RVLogger.w(android.util.Log.getStackTraceString(e));
            RVLogger.e(TAG, "getJSONData  error : " + e.getMessage());
            object = new JSONObject();
        }
        return object;
    }


    public static ShopFetchCache getInstance() {
        if (shopFetchCache == null) {
            synchronized (ShopFetchCache.class) {
                if (shopFetchCache == null) {
                    shopFetchCache = new ShopFetchCache();
                }
            }
        }
        return shopFetchCache;
    }

    /**
     * 获取数据
     * @param url
     * @return
     */
    public synchronized String getMtopData(String url) {

        if(!TROrangeController.openMtopShopFetchCache()) {
            return null;
        }
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        String urlHashStr = getShopUrlHashStr(url);
        String data = null;
        try {
            if (mCacheData.containsKey(urlHashStr)) {
                data = mCacheData.getString(urlHashStr);
                // A count of 0 means none was recorded. The data is still returned, but no visit
                // is counted.
                int count = getIntValue(urlHashStr,urlToCountMap);
                if(count != 0) {
                    JSONArray arr = countToUrlMap.getJSONArray(String.valueOf(count));
                    if(arr != null) {
                        // For example, hash h at count 2 with {"2":["h"]}: h leaves "2", the empty
                        // "2" list is deleted, h is added to "3", and urlToCountMap maps h to "3".
                        arr.remove(urlHashStr);
                        if(arr.size() == 0) {
                            countToUrlMap.remove(String.valueOf(count));
                        }
                    }
                    int nextCount = count + 1;
                    JSONArray nextArr = countToUrlMap.getJSONArray(String.valueOf(nextCount));
                    if (nextArr == null) {
                        nextArr = new JSONArray();
                    }
                    nextArr.add(urlHashStr);
                    countToUrlMap.put(String.valueOf(nextCount), nextArr);
                    urlToCountMap.put(urlHashStr,String.valueOf(nextCount));
                    // Each counted hit rewrites all three preference entries.
                    updateSpData();
                }
            }
        } catch (Exception e) {
            RVLogger.w(android.util.Log.getStackTraceString(e));
            RVLogger.e(TAG, "getMtopData error : " + e.getMessage());
        }
        return data;
    }

    private int getIntValue(String key, JSONObject src) {
        int count = 0;
        try {
            count = src.getIntValue(key);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return count;
    }


    /**
     * 存储数据
     *
     * @param url
     * @param data
     */
    public synchronized void saveMtopData(String url, String data) {
        if(!TROrangeController.openMtopShopFetchCache()) {
            return;
        }
        String urlHash = getShopUrlHashStr(url);
        try {
            if (TextUtils.isEmpty(urlHash) || TextUtils.isEmpty(data)) {
                return;
            }
            // For a hash already stored, only the response is replaced, and its visit count is
            // kept.
            if (!mCacheData.containsKey(urlHash)) { //没有这个key，直接put
                // Evicting one entry before the insert keeps the store at 100 entries.
                if(mCacheData.size() >= 100) {
                    deleteLittleVisitElement();
                }
                mCacheData.put(urlHash,data);
                urlToCountMap.put(urlHash,"1");
                JSONArray array = countToUrlMap.getJSONArray("1");
                if(array == null) {
                    array = new JSONArray();
                }
                array.add(urlHash);
                countToUrlMap.put("1",array);
            } else {
                mCacheData.put(urlHash, data);
            }
            updateSpData();
        } catch (Exception e) {
            RVLogger.w(android.util.Log.getStackTraceString(e));
            RVLogger.e(TAG,"saveMtop error : " + e.getMessage());
        }
    }

    private void deleteLittleVisitElement() {
        // Finds the smallest numeric count key and removes the first hash in its list. Since
        // hashes are appended, that is the earliest added among the least visited. For example,
        // {"1":["a","b"],"3":["c"]} removes "a" and leaves {"1":["b"]}.
        int minCount = Integer.MAX_VALUE;
        try {
            Set<String> keys = countToUrlMap.keySet();
            for (String key : keys) {
                int count = Integer.parseInt(key);
                if(count < minCount) {
                    minCount = count;
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG,"parse min key error : " + e.getMessage());
            // A count key that is not a number resets all three maps, so the lookup below finds no
            // list and returns.
            mCacheData.clear();
            countToUrlMap.clear();
            urlToCountMap.clear();
        }
        try {
            String minKey = String.valueOf(minCount);
            JSONArray arr = countToUrlMap.getJSONArray(minKey);
            // With no count keys, minCount stays Integer.MAX_VALUE, its list is not found, and
            // nothing is removed.
            if(arr == null || arr.size() == 0) {
                return;
            }
            String urlHash = arr.getString(0);
            if(urlHash != null) {
                arr.remove(urlHash);
                urlToCountMap.remove(urlHash);
                mCacheData.remove(urlHash);
            }
            if(arr.size() == 0) {
                countToUrlMap.remove(minKey);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG,"delete element error : " + e.getMessage());
        }
    }

    private void updateSpData() {
        try {
            // apply writes asynchronously, and each of the three keys is saved as its own edit.
            mSp.edit().putString(MTOP_CACHE_KEY,mCacheData.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_COUNT_URL_MAP,countToUrlMap.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_URL_COUNT_MAP,urlToCountMap.toString()).apply();
        } catch (Exception e) {
            RVLogger.w(android.util.Log.getStackTraceString(e));
            RVLogger.e(TAG,"updateSpData error : " + e.getMessage());
        }
    }

    public static String getShopUrlHashStr(String urlStr) {
        // Joins nine query parameters in a fixed order and returns the decimal String.hashCode of
        // the result. Absent parameters add the text "null", so a URL with only shopId=5 gives
        // "null5null…". Parameter order in the URL does not matter, and different URLs can share a
        // key.
        Map<String, String> paramsMap = URLUtils.getUrlParams(urlStr);
        String appId = paramsMap.get("_ariver_appid");
        String shopId = paramsMap.get("shopId");
        String flagShip = paramsMap.get("flagShip");
        String sellerId = paramsMap.get("sellerId");
        String shop_navi = paramsMap.get("shop_navi");
        String shop_origin = paramsMap.get("shop_origin");
        String features = paramsMap.get("features");
        String weexShopTab = paramsMap.get("weexShopTab");
        String weexShopSubTab = paramsMap.get("weexShopSubTab");
        String request = appId + shopId + flagShip + sellerId + shop_navi + shop_origin + features + weexShopTab + weexShopSubTab;
        if (TextUtils.isEmpty(request)) {
            return null;
        }
        return String.valueOf(request.hashCode());
    }
}
