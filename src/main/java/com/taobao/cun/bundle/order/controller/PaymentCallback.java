/*
 * Receives the result of the villager payment request sent by
 * ServiceOrderController.payServiceOrder. On success it passes the returned PayInfo back to the
 * controller under the same hashcode key the controller used to store the component and holder, so
 * that row can redraw. Both outcomes are traced with the serialized request parameters, and a
 * toast is shown only while the weakly held context still exists.
 */
package com.taobao.cun.bundle.order.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.ServiceOrderPaymentResponse;
import com.taobao.cun.bundle.order.util.StorageUtil;
import com.taobao.cun.ui.UIHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PaymentCallback implements ApiFailureCallback, ApiSuccessCallback {

    private WeakReference<Context> contextRef;
    /**
     * Key into the controller's viewMapping, taken from the component's hashCode when the payment
     * dialog was opened.
     */
    private int hashcode;
    private HashMap<String, Object> params;

    public PaymentCallback(Context context, int hashcode, HashMap<String, Object> params) {
        contextRef = new WeakReference<>(context);
        this.hashcode = hashcode;
        this.params = params;
    }

    @Override
    public void onFailure(int requestId, ResponseMessage responseMessage) {
        // Recorded before the context check so failures are traced even after the page is gone.
        BundlePlatform.getService(TraceService.class).traceFail("Page_CunOrderList", "VillagerPay", StorageUtil.hashMap2JsonString(params), responseMessage.getRetCode(), responseMessage.getRetMsg());
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        UIHelper.showToast(context, R.drawable.toast_error, responseMessage.getRetMsg());
    }

    @Override
    public void onSuccess(int requestId, @NonNull Object data, Object... args) {
        BundlePlatform.getService(TraceService.class).traceSuccess("Page_CunOrderList", "VillagerPay", StorageUtil.hashMap2JsonString(params));
        // Safe to cast because payServiceOrder sends the request with ServiceOrderPaymentResponse
        // as the response class.
        ServiceOrderPaymentResponse spr = (ServiceOrderPaymentResponse) data;
        ServiceOrderPaymentResponse.ServiceOrderPaymentResponseData response = spr.getData();
        // A missing data block or payInfo leaves the row unchanged, but the success toast still
        // appears.
        if (response != null && response.payInfo != null) {
            // Runs before the context check, so the in-memory component is updated even if the
            // page was closed. The lookup finds nothing if the LRU entry was evicted.
            ServiceOrderController.getInstance().paySuccess(hashcode, response.payInfo);
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        UIHelper.showToast(context, R.drawable.toast_success, "收款成功");
    }

}
