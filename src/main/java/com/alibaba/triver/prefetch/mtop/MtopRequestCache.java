/*
 * Keeps a small in-memory cache of request/response pairs keyed by api name, and lets a normal
 * request wait briefly for a matching prefetch that is still in flight. The order the code needs
 * is: startPrefetchRequest before sending, cacheRequest with the response, then
 * endPrefetchRequest. getRequestCache first blocks for up to three seconds on a running task's
 * lock when its params match, then returns the cached response only if api, version and every
 * non-ignored parameter agree. All state is static, so the whole process shares one task map and
 * one LRU cache.
 */
package com.alibaba.triver.prefetch.mtop;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class MtopRequestCache {

    public static final String TAG = "MtopRequestCache";
    // PrefetchTask中持有Lock，保证同一个请求在预取返回前处于阻塞状态
    private static ConcurrentHashMap<String, PrefetchTask> prefetchRequest = new ConcurrentHashMap<>();

    //同时持有请求和返回值的段时期内存缓存，大小为20
    private static LruCache<String, Pair<RequestParams,String>> cacheMap = new LruCache<>(20);

    /**
     * 标记即将开启预取请求
     * @param prefetchParam
     */
    public static void startPrefetchRequest(RequestParams prefetchParam) {
        // A null param or an empty api locks nothing, so callers of getRequestCache will not wait
        // for it.
        if(prefetchParam == null || TextUtils.isEmpty(prefetchParam.api)) {
            return;
        }
        PrefetchTask task;
        if (prefetchRequest.containsKey(prefetchParam.api)) {
            task = prefetchRequest.get(prefetchParam.api);
        } else {
            task = new PrefetchTask(prefetchParam);
            prefetchRequest.put(prefetchParam.api, task);
        }
        // ReentrantLock belongs to the thread that calls lock, so the matching endPrefetchRequest
        // must run on this same thread.
        task.lock.lock();
        RVLogger.d(TAG, "start prefetch lock!");
    }

    /**
     * 标记预取请求结束
     * @param api
     */
    public static void endPrefetchRequest(String api) {
        // Removing the task first means later lookups find no task and go straight to the cache
        // without waiting.
        PrefetchTask task = prefetchRequest.remove(api);
        if (task != null && task.lock.isLocked()) {
            // isLocked is true when any thread holds the lock, but unlock succeeds only for the
            // owning thread and throws IllegalMonitorStateException for any other.
            task.lock.unlock();
            RVLogger.d(TAG, "end prefetch unlock!");
        }
    }

    /**
     * 当预取请求正在缓存中，调用该方法，阻塞当前线程最长三秒
     * @param api
     * @param version
     * @param params
     */
    private static void waitPrefetchRequest(String api, String version, Map<String, String> params) {
        PrefetchTask task = prefetchRequest.get(api);
        // 仅当key相同且正在锁定时阻塞，其余情况等待缓存命中或者直接发起普通请求
        if(task != null && task.lock.isLocked()) {
            if (isSame(api,version,params,task.taskParams, null)) {
                try {
                    RVLogger.d(TAG, "hit prefetch try lock 3s!");
                    // Blocks until the prefetch thread unlocks or three seconds pass. The lock
                    // serves only as a signal, so it is released at once; after a timeout the
                    // lookup goes ahead anyway.
                    if (task.lock.tryLock(3, TimeUnit.SECONDS)) {
                        task.lock.unlock();
                    }
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 缓存结果
     * @param api
     * @param params
     * @param cacheRequest
     */
    public static void cacheRequest(String api, RequestParams params, String cacheRequest) {

        // A null argument skips caching without any log.
        if(api == null || params == null || cacheRequest == null) {
            return;
        }
        Pair<RequestParams,String> p = new Pair(params, cacheRequest);
        cacheMap.put(api, p);
    }

    /**
     * 获取缓存结果
     * @param api
     * @param version
     * @param params
     * @return
     */
    public static String getRequestCache(String api, String version, Map<String, String> params) {
        // A null version or null params returns null before any waiting.
        if(version == null || params == null) {
            return null;
        }
        // The wait must come before the lookup, so that a response the prefetch cached before
        // releasing its lock is found here.
        waitPrefetchRequest(api,version,params);
        Pair<RequestParams,String> p = cacheMap.get(api);
        if(p == null) {
            RVLogger.e(TAG, String.format("mtop request cache not exits, api %s",api));
            return null;
        }
        // The logger proxy is passed only here, so mismatch reasons are logged for cache lookups
        // but not for the wait check.
        if (isSame(api, version, params, p.first, RVProxy.get(RVLogger.Proxy.class))) {
            RVLogger.e(TAG, "mtop request cache hit ! api : " + api + " version : " + version);
            return p.second;
        }
        return  null;
    }


    /**
     * 判读缓存的请求和实际请求api、version、params是否相同，相同返回true，不同返回false
     * @param api
     * @param version
     * @param params
     * @param requestParams
     * @param proxy
     * @return
     */
    private static boolean isSame(String api, String version, Map<String, String> params, RequestParams requestParams, RVLogger.Proxy proxy) {
        if(requestParams == null) {
            if(proxy != null) {
                proxy.e(TAG, String.format("mtop request cache param not exits, api %s",api),null);
            }
            return  false;
        }

        if(!api.equals(requestParams.api)) {
            return  false;
        }

        String cacheVersion = requestParams.version;
        if (!version.equals(cacheVersion)) {
            if(proxy != null) {
                proxy.e(TAG, String.format("mtop request cache version not equal, api %s: request %s | cache %s",api,version,cacheVersion),null);
            }
            return false;
        }

        // ignoreParams comes from the cached side. It skips top-level keys here, and
        // compareJsonStr also applies it to keys inside JSON values.
        List<String> ignoreList = requestParams.ignoreParams;
        Map<String, Object> cacheParams = requestParams.toMap();
        if(cacheParams == null) {
            if(proxy != null) {
                proxy.e(TAG, String.format("mtop request cache param is null, api %s",api),null);
            }
            return  false;
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {

            if(ignoreList != null && ignoreList.contains(entry.getKey())) {
                if(proxy != null) {
                    proxy.d(TAG, String.format("mtop request cache ignore this param, api %s: key %s",api,entry.getKey()));
                }
                continue;
            }
            if(!cacheParams.containsKey(entry.getKey())) {
                if(proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache keys not match, api %s, key %s: request %s | cache %s",api,entry.getKey(), params,cacheParams),null);
                }
                return false;
            }
            String val = entry.getValue();
            Object cacheVal = cacheParams.get(entry.getKey());
            if(cacheVal == null || !(cacheVal instanceof String)) {
                if(proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache value not string, api %s, kv %s.%s: request %s | cache %s",api,entry.getKey(),entry.getValue(),params,cacheParams),null);
                }
                return false;
            }
            String cacheStrVal = (String)cacheVal;

            if (!compareJsonStr(val, cacheStrVal, ignoreList)) {
                if(proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache value not match, api %s, kv %s.%s: request %s | cache %s",api,entry.getKey(),entry.getValue(),params,cacheParams),null);
                }
                return false;
            }
        }
        return true;

    }

    /**
     * 比较两个json数据字符串是否相等，
     *
     * @param str1
     * @param str2
     * @param ignoreList
     * @return
     */
    private static boolean compareJsonStr(String str1, String str2, List<String> ignoreList) {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return false;
        }
        if (str1.equals(str2)) {
            return true;
        }
        try {
            JSONObject json1 = JSONObject.parseObject(str1);
            JSONObject json2 = JSONObject.parseObject(str2);

            Map<String,String> map1 = new HashMap<>();
            Map<String,String> map2 = new HashMap<>();

            // 过滤空key和忽略的参数
            for(String key : json1.keySet()) {
                if(!TextUtils.isEmpty(key) && (ignoreList == null || !ignoreList.contains(key))) {
                    map1.put(key, json1.getString(key));
                }
            }

            for(String key : json2.keySet()) {
                if(!TextUtils.isEmpty(key) && (ignoreList == null || !ignoreList.contains(key))) {
                    map2.put(key, json2.getString(key));
                }
            }

            // The equal-size check plus the loop over map1 require equal key sets, because a key
            // missing from map2 gives a null val2, which compares as false.
            if(map1.size() != map2.size()) {
                return false;
            }
            Set<String> keySet1 = map1.keySet();
            for(String key : keySet1) {
                if(TextUtils.isEmpty(key)) {
                    continue;
                }
                String val1 = map1.get(key);
                String val2 = map2.get(key);
                if(!compareJsonStr(val1,val2,ignoreList)) {
                    return false;
                }
            }

            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    /**
     * Pairs the lock with the params the prefetch started with, so waiters can check that they
     * want the same request.
     */
    static class PrefetchTask {
        private final ReentrantLock lock;
        private final RequestParams taskParams;

        PrefetchTask(RequestParams param) {
            this.taskParams = param;
            this.lock = new ReentrantLock();
        }
    }


}
