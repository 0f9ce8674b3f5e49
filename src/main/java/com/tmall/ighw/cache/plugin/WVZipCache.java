/*
 * WindVane js bridge plugin letting page scripts inspect and manage zip caches. execute routes an
 * action name to a handler, which parses the JSON params where needed and calls ZipCacheManager or
 * ResRepository. Each handler answers through the callback context, either synchronously or from a
 * ZipCacheManager listener for check. Params that fail to parse are swallowed, leaving the name or
 * url null.
 */
package com.tmall.ighw.cache.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.cache.ResRepository;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.cache.zip.ZipCacheManager;
import com.tmall.ighw.cache.zip.bean.CacheInfo;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;

import java.io.Closeable;
import java.util.List;

/**
 * Marks this plugin as version 2 through the runtime-retained Version annotation.
 */
@Version(2)
public class WVZipCache extends WVApiPlugin {
    // For zip cache
    private static final String METHOD_LIST_CACHE = "listCache";
    private static final String METHOD_ENABLE_CACHE = "enableCache";
    private static final String METHOD_UNINSTALL_CACHE = "uninstallCache";
    private static final String METHOD_CHECK_NEW = "check";
    private static final String METHOD_QUERY_RES = "queryRes";
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Each recognised action returns true once its handler has been started; unknown actions
        // return false.
        switch (action){
            case METHOD_LIST_CACHE:
                listCache(params, callbackContext);
                return true;
            case METHOD_ENABLE_CACHE:
                enableCache(params, callbackContext);
                return true;
            case METHOD_UNINSTALL_CACHE:
                uninstallCache(params, callbackContext);
                return true;
            case METHOD_CHECK_NEW:
                checkNew(callbackContext);
                return true;
            case METHOD_QUERY_RES:
                queryRes(params, callbackContext);
                return true;
            default:
                break;
        }

        return false;
    }

    private void queryRes(String params, WVCallBackContext callbackContext) {
        String url = null;
        try {
            JSONObject object = JSON.parseObject(params);
            url = object.getString("url");
        } catch (Throwable e) {

        }
        // url may be null here when params were missing or not JSON.
        ResourceItem item = ResRepository.getInstance().loadLocalCache(url);
        JSONObject jsonObject = new JSONObject();
        // With no item the reply data is the empty object {}; otherwise it carries only a from
        // field naming the item's source.
        if (item != null) {
            try {
                int type = item.getType();
                jsonObject.put("from", ResourceItem.getSource(type));
            } catch (Exception e) {

            } finally {
                // Only the source type is needed, so the stream the repository opened is closed
                // here.
                IOUtils.closeQuietly((Closeable) item.getInputStream());
            }
        }
        WVResult wvResult = new WVResult();
        wvResult.addData("data", jsonObject.toJSONString());
        callbackContext.success(wvResult);
    }

    private void checkNew(final WVCallBackContext callbackContext) {
        // The reply is sent from the listener, not from this method.
        ZipCacheManager.getInstance().fetchNow(new ZipCacheManager.ICacheListener() {
            @Override
            public void onCacheStateChanged(boolean done, List<CacheInfo> caches) {
                WVResult result = new WVResult();
                // The flag defaults to true, so by default caches are left out of the reply and
                // only a bare success is sent.
                if (caches != null && !ConfigUtils.parseBoolean(Configuration.getInstance()
                        .getConfigOrDefault("config_zip_cache_upgrade_by_native", Boolean.TRUE.toString()))) {
                    result.addData("data", JSON.toJSONString(caches));
                }
                callbackContext.success(result);
            }
        });
    }

    /**
     * params is unused; the reply is the full cache list serialised as JSON.
     */
    private void listCache(String params, WVCallBackContext callbackContext) {
        List<CacheInfo> caches = ZipCacheManager.getInstance().listCaches();
        WVResult result = new WVResult();
        result.addData("data", JSON.toJSONString(caches));
        callbackContext.success(result);
    }

    private void enableCache(String params, WVCallBackContext callbackContext) {
        String name = null;
        try {
            JSONObject object = JSON.parseObject(params);
            name = object.getString("name");
        } catch (Throwable e) {

        }
        // Covers both a missing name field and unparseable params.
        if (TextUtils.isEmpty(name)) {
            callbackContext.error("参数错误");
            return;
        }
        // A null result from the manager is reported as a bare error.
        CacheInfo cache = ZipCacheManager.getInstance().enableCache(name);
        if (cache != null) {
            callbackContext.success();
        } else {
            callbackContext.error();
        }
    }

    private void uninstallCache(String params, WVCallBackContext callbackContext) {
        String name = null;
        try {
            JSONObject object = JSON.parseObject(params);
            name = object.getString("name");
        } catch (Throwable e) {

        }
        if (TextUtils.isEmpty(name)) {
            callbackContext.error("参数错误");
            return;
        }
        // The manager's boolean decides success or error.
        if (ZipCacheManager.getInstance().uninstallCache(name)) {
            callbackContext.success();
        } else {
            callbackContext.error();
        }
    }
}
