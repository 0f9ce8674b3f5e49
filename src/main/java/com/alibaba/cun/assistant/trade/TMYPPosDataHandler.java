/*
 * Exposes two JavaScript bridge calls that hand the POS item list to a web page: one reads
 * PosCommodityManager's file cache and one fetches from the server. Both convert the fastjson
 * result into org.json values and reply with success carrying the category model, item array and
 * total. They fall back to a fail result when there is no data or the conversion throws.
 */
package com.alibaba.cun.assistant.trade;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.network.ThreadPool;

import org.json.JSONArray;

import rx.functions.Action1;

public class TMYPPosDataHandler extends CunAbstractPlugin {


    @JavascriptInterface(module = "TMYPPosDataHandler")
    public void requirePosGoodsDataFromLocalCache(final JSONObject jsonObject, final WVCallBackContext callBackContext) {

        // Runs on the pool because loadProductFromCache reads file storage and parses JSON.
        ThreadPool.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                final ProductResponse catche = PosCommodityManager.getInstance().loadProductFromCache();
                if (catche != null && catche.result != null) {
                    try {
                        WVResult ret = new WVResult(WVResult.SUCCESS);
                        // A fastjson JSONObject is a Map and a JSONArray is a List, so the
                        // org.json copy constructors accept them.
                        ret.addData("frontEndCategoryModel", new org.json.JSONObject(catche.result.frontEndCategoryModel));
                        ret.addData("storeItemSkuModels", new JSONArray(catche.result.storeItemSkuModels));
                        ret.addData("totalResultSize", Integer.valueOf(catche.totalResultSize));
                        if (callBackContext != null) {
                            callBackContext.success(ret);
                        }
                    } catch (Throwable e) {
                        WvApiPluginUtil.packFailResult(callBackContext);
                    }
                } else {
                    WvApiPluginUtil.packFailResult(callBackContext);
                }
            }

        });
    }

    @JavascriptInterface(module = "TMYPPosDataHandler")
    public void requirePosGoodsDataFromServer(final JSONObject jsonObject, final WVCallBackContext callBackContext) {
        // The storeId may be absent, in which case fetchAllProduct uses the signed-in profile's
        // store.
        String storeId = jsonObject.getString("storeId");
        PosCommodityManager.getInstance().fetchAllProduct(storeId, new Action1<ProductResponse>() {
            @Override
            public void call(ProductResponse data) {
                // Null arrives when fetching is disabled, the account does not qualify, a fetch is
                // already running or the fetch failed.
                if (data != null && data.result != null) {
                    try {
                        WVResult ret = new WVResult(WVResult.SUCCESS);
                        ret.addData("frontEndCategoryModel", new org.json.JSONObject(data.result.frontEndCategoryModel));
                        ret.addData("storeItemSkuModels", new JSONArray(data.result.storeItemSkuModels));
                        ret.addData("totalResultSize", Integer.valueOf(data.totalResultSize));
                        if (callBackContext != null) {
                            callBackContext.success(ret);
                        }
                    } catch (Throwable e) {
                        WvApiPluginUtil.packFailResult(callBackContext);
                    }
                } else {
                    WvApiPluginUtil.packFailResult(callBackContext);
                }
            }
        });

    }

}
