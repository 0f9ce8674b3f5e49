/*
 * Receives the result of the package-pickup request that ServiceOrderController.pickupPackage
 * sends after the user confirms. On success it asks the controller to mark the package as picked
 * up, using the hashcode under which the component and holder were stored. Both outcomes are
 * traced with the serialized parameters. A toast is shown only if the weakly held context still
 * exists.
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
import com.taobao.cun.bundle.order.util.StorageUtil;
import com.taobao.cun.ui.UIHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PickupCallback implements ApiFailureCallback, ApiSuccessCallback {

    private WeakReference<Context> contextRef;
    /**
     * Key into the controller's viewMapping, equal to the component's hashCode at confirmation
     * time.
     */
    private int hashcode;
    private HashMap<String, Object> params;

    public PickupCallback(Context context, int hashcode, HashMap<String, Object> params) {
        contextRef = new WeakReference<>(context);
        this.hashcode = hashcode;
        this.params = params;
    }

    @Override
    public void onFailure(int requestId, ResponseMessage responseMessage) {
        // Traced first, so the record exists even when the page has been closed.
        BundlePlatform.getService(TraceService.class).traceFail("Page_CunOrderList", "PickUpPackage", StorageUtil.hashMap2JsonString(params), responseMessage.getRetCode(), responseMessage.getRetMsg());
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        UIHelper.showToast(context, R.drawable.toast_error, responseMessage.getRetMsg());
    }

    @Override
    public void onSuccess(int requestId, @NonNull Object data, Object... args) {
        BundlePlatform.getService(TraceService.class).traceSuccess("Page_CunOrderList", "PickUpPackage", StorageUtil.hashMap2JsonString(params));
        // The response body is not read; the controller sets the pickup status locally instead of
        // reloading it from the server.
        ServiceOrderController.getInstance().pickupSuccess(hashcode);
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        UIHelper.showToast(context, R.drawable.toast_success, "领件成功");
    }

}
