/*
 * Sends two purchase-related MTOP requests through the platform ApiService: binding a user from a
 * scanned QR code, and releasing stock held by a stock-out bill. The unlock call logs its outcome
 * and reports it to the trace service through PurchaseHelper, while the bind call uses a listener
 * whose callbacks do nothing. Both methods return at once; no result is handed back to the caller.
 */
package com.alibaba.cun.pos.trade.helper;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class PurchaseApiHelper {

    /**
     * Reasons sent with an unlock request; UNKNOWN is used when a caller gives none.
     */
    public static final int UNKNOWN = -1;
    public static final int BUILD_ORDER_FAILED = 1;
    public static final int CREATE_ORDER_FAILED = 2;
    public static final int ORDER_CLOSED = 3;

    /**
     * Limits int parameters marked with CloseOrderReason to the four constants above, so lint
     * flags other values.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef(value = {UNKNOWN, BUILD_ORDER_FAILED, CREATE_ORDER_FAILED,ORDER_CLOSED})
    public @interface CloseOrderReason{}

    public static void bindUser(String qrcode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("qrCode", qrcode);

        BundlePlatform.getService(ApiService.class).sendRequest(
                "mtop.cuntao.wireless.postrade.user.bind",
                "1.0",
                new BindListener(),
                params,
                null);
    }

    /**
     * Delegates with reason UNKNOWN, which sends -1.
     */
    public static void unlockStock(String stockOutBillId){
        //兼容不传该字段的调用方
        unlockStock(stockOutBillId, UNKNOWN);
    }

    public static void unlockStock(String stockOutBillId, @CloseOrderReason int reason) {
        HashMap<String, Object> params = new HashMap<>();
        // A blank bill id is passed through StringUtil.defaultIfBlank before it is put into the
        // request.
        params.put("stockOutBillId", StringUtil.defaultIfBlank(stockOutBillId));
        params.put("reason",reason);

        BundlePlatform.getService(ApiService.class).sendRequest(
                "mtop.cuntao.wireless.posmdjxc.inventory.cover",
                "2.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int code, @NonNull Object result, Object... extras) {
                        // super runs first so the base callback's own handling happens before the
                        // log and trace.
                        super.onSuccess(code, result, extras);
                        Logger.w("PurchaseApiHelper", "unlockStock success");
                        PurchaseHelper.traceSuccess("UnlockStock");
                    }

                    @Override
                    public void onFailure(int code, ResponseMessage response) {
                        super.onFailure(code, response);
                        Logger.w("PurchaseApiHelper", "unlockStock onFailure");
                        // The failure is traced with an empty error code, so neither the code
                        // argument nor the response is recorded.
                        PurchaseHelper.traceFail("UnlockStock", "");
                    }
                },
                params,
                null);
    }


    /**
     * Both callbacks are empty, so the bind request's result is ignored.
     */
    public static class BindListener implements ApiSuccessCallback, ApiFailureCallback {

        @Override
        public void onSuccess(int code, @NonNull Object result, Object... extras) {

        }

        @Override
        public void onFailure(int code, ResponseMessage response) {

        }
    }
}
