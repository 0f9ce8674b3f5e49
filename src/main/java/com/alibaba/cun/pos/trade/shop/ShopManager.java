/*
 * Keeps one shop profile per process, held in memory and mirrored as JSON in private shared
 * preferences so it survives restarts. Reads go through getShopInfoCache, which loads from
 * preferences on first use. A network request fills the cache through the success callback and
 * updateShopInfo, which also posts an update event. Failures and invalid replies schedule a retry
 * after 30 seconds, at most 21 times in total. The requesting flag allows only one request in
 * flight at a time.
 */
package com.alibaba.cun.pos.trade.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

public class ShopManager implements ApiFailureCallback, ApiSuccessCallback {

    private static final String SHOP_INFO_KEY = "_shop_info_key";
    private static final String SHOP_INFO_FILE = "_shop_info_file";

    private ShopInfoData cache;

    /**
     * Set before a request is sent and cleared in both callbacks, so a second call made while a
     * request is pending does nothing.
     */
    private boolean requesting = false;
    /**
     * Counts scheduled retries and is never reset, so the retry limit holds for the life of the
     * process.
     */
    private int tryCount = 0;

    public static ShopManager getInstance() {
        return ShopManagerInstance.instance;
    }

    /**
     * Starts a refresh and returns whatever is cached right now, so the caller may get null or
     * older data while the request is still running.
     */
    public ShopInfoData getShopInfo() {
        requestShopInfo();
        return getShopInfoCache();
    }

    /**
     * On a cold cache, the stored JSON is parsed and kept only if its store is valid. Invalid
     * stored data is deleted, so the next call does not parse it again.
     */
    public ShopInfoData getShopInfoCache() {
        if (cache == null) {
            SharedPreferences pref = CunAppContext.getApplication()
                .getSharedPreferences(SHOP_INFO_FILE, Context.MODE_PRIVATE);
            String json = pref.getString(SHOP_INFO_KEY, "");
            if (StringUtil.isNotBlank(json)) {
                ShopInfoData shopInfoData = JSONObject.parseObject(json, ShopInfoData.class);
                if (shopInfoData.store != null && shopInfoData.store.isValid()) {
                    // Posts the update event and writes the same data back to preferences.
                    updateShopInfo(shopInfoData);
                } else {
                    pref.edit().remove(SHOP_INFO_KEY).apply();
                }
            }
        }
        return cache;
    }

    /**
     * Returns the cached shareStoreId passed through defaultIfBlank, and passes null there when
     * there is no cache or no store.
     */
    public String getShopShareId() {
        ShopInfoData shopInfoCache = getShopInfoCache();
        return StringUtil
            .defaultIfBlank(shopInfoCache != null && shopInfoCache.store != null ? shopInfoCache.store.shareStoreId :
                null);
    }

    /**
     * Clears the memory copy and the stored JSON together; otherwise the next read would load the
     * old profile back from preferences.
     */
    public void clean() {
        this.cache = null;
        CunAppContext.getApplication().getSharedPreferences(SHOP_INFO_FILE, Context.MODE_PRIVATE).edit().remove(
            SHOP_INFO_KEY).apply();
    }

    private void updateShopInfo(ShopInfoData shopInfoData) {
        // Invalid data is ignored, so the cache and the stored JSON only ever hold a store with
        // both ids set.
        if (shopInfoData == null || shopInfoData.store == null || !shopInfoData.store.isValid()) {
            return;
        }
        this.cache = shopInfoData;
        EventBus.getDefault().post(new ShopInfoUpdateMessage(this.cache));
        String json = JSONObject.toJSONString(this.cache);
        if (StringUtil.isNotBlank(json)) {
            CunAppContext.getApplication().getSharedPreferences(SHOP_INFO_FILE, Context.MODE_PRIVATE).edit().putString(
                SHOP_INFO_KEY, json).apply();
        }
    }

    /**
     * Sends the shop-info request with this object as both callbacks.
     */
    public void requestShopInfo() {
        if (requesting) {
            return;
        }
        requesting = true;
        BundlePlatform.getService(ApiService.class).sendRequest("mtop.cuntao.wireless.posstore.info.get", "2.0",
            this, null, ShopInfoResponse.class);
    }

    /**
     * True only when a cached profile has a payment agreement whose status is exactly "VALID";
     * with no cache the answer is false.
     */
    public boolean agree2AutoPayment() {
        ShopInfoData shopInfoCache = getShopInfoCache();
        if (shopInfoCache == null) {
            return false;
        }
        return shopInfoCache.payAgreementAccount != null
            && "VALID".equals(shopInfoCache.payAgreementAccount.status);
    }

    @Override
    public void onSuccess(int method, @NonNull Object rev, Object... others) {
        requesting = false;
        ShopInfoResponse response = (ShopInfoResponse)rev;
        // A reply with no payload returns without scheduling a retry.
        if (response == null || response.getData() == null) {
            return;
        }
        ShopInfoData data = response.getData();
        // A payload whose store is missing or lacks either id is treated like a failure and may
        // trigger a delayed retry.
        if (data == null || data.store == null || !data.store.isValid()) {
            requestShopInfoInBackground();
            return;
        }
        updateShopInfo(data);
    }

    @Override
    public void onFailure(int method, ResponseMessage responseMessage) {
        requesting = false;
        // Shows the server's message when there is one, and otherwise a fixed fallback text.
        String msg = responseMessage != null && StringUtil.isNotBlank(responseMessage.getRetMsg()) ? responseMessage.getRetMsg() :
                "获取门店信息失败";
        Toast.makeText(CunAppContext.getApplication(), msg, Toast.LENGTH_LONG).show();
        requestShopInfoInBackground();
    }

    private void requestShopInfoInBackground() {
        // tryCount values 0 through 20 pass this check, so at most 21 retries are ever scheduled.
        if (tryCount > 20) {
            return;
        }
        tryCount = tryCount + 1;
        ShopInfoData shopInfoCache = getShopInfoCache();
        // A retry is scheduled only when nothing is cached. Stale cached data stops further
        // retries.
        if (shopInfoCache == null) {
            ThreadPool.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The cache is checked again after the 30-second delay, because another
                    // request may have filled it in the meantime.
                    ShopInfoData shopInfoCache = getShopInfoCache();
                    if (shopInfoCache == null) {
                        requestShopInfo();
                    }
                }
            }, 30000);
        }
    }

    /**
     * Holder class that creates the single instance when getInstance first uses it.
     */
    static class ShopManagerInstance {

        private static ShopManager instance = new ShopManager();

        private ShopManagerInstance() {}
    }

}
