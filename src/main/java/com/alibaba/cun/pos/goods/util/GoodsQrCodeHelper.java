/*
 * Turns a scanned goods QR code into item and SKU ids. decode keeps the last URL path segment as
 * the short code and sends it to the short-code parsing API. This helper receives the API reply,
 * parses the returned content URL for its id query parameters, and hands the ids to the caller's
 * Callback.
 */
package com.alibaba.cun.pos.goods.util;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.alibaba.cun.pos.goods.model.GoodsQrCodeData;
import com.alibaba.cun.pos.goods.model.GoodsQrCodeResponse;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GoodsQrCodeHelper implements ApiFailureCallback, ApiSuccessCallback {
    /**
     * Replaced on each decode call, so a reply to an earlier request is reported to the newest
     * callback.
     */
    private Callback callback;

    public interface Callback {
        void onDecode(String itemId, String skuId);
    }

    /**
     * Returns the executor from the API service. The result arrives asynchronously through
     * onSuccess or onFailure.
     */
    public ApiExecutor decode(final String code, Callback callback) {
        this.callback = callback;
        Map<String, Object> param = new HashMap<>();
        param.put("code", pickCode(code));
        return BundlePlatform.getService(ApiService.class)
                .sendRequest("mtop.cuntao.shortcodeservice.parseshortcode",
                        "5.0", this, param, GoodsQrCodeResponse.class);
    }

    private String pickCode(String str) {
        try {
            Uri uri = Uri.parse(str);
            return uri.getLastPathSegment();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onFailure(int i, ResponseMessage responseMessage) {
        // A failed request is reported as a null item id and a null SKU id.
        if (callback != null) {
            callback.onDecode(null, null);
        }
    }

    @Override
    public void onSuccess(int i, @NonNull Object o, Object... objects) {
        if (callback == null) {
            return;
        }
        GoodsQrCodeResponse response = (GoodsQrCodeResponse) o;
        // If the response or its data is null, the callback is never invoked.
        if(response != null) {
            GoodsQrCodeData data = response.getData();
            if (data != null) {

                String[] itemInfo = decode(data.content);
                callback.onDecode(itemInfo[0], itemInfo[1]);
            }
        }
    }

    /**
     * Reads the "id" query parameter and falls back to "itemId" when it is blank. For example,
     * "...?itemId=12&skuId=34" gives ["12", "34"]. Absent parameters come back as null, and a
     * parse exception leaves the ids that are not yet set as empty strings.
     */
    private String[] decode(String url) {
        String itemId = "";
        String skuId = "";
        try {
            Uri uri = Uri.parse(url);
            itemId = uri.getQueryParameter("id");
            if (StringUtil.isBlank(itemId)) {
                itemId = uri.getQueryParameter("itemId");
            }
            skuId = uri.getQueryParameter("skuId");
        } catch (Exception e) {
        }
        return new String[]{itemId, skuId};
    }
}
