/*
 * Receives the result of the notify-villager SMS request sent by
 * ServiceOrderController.notifyPackageAvailable. Each outcome is traced with the request
 * parameters serialized to JSON, then a toast is shown if the screen's context still exists. The
 * context is held weakly, so a pending request does not keep a closed page alive.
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

public class NotifyPackageCallback implements ApiFailureCallback, ApiSuccessCallback {

    /**
     * Weak so the callback never prolongs the context's life; get() returns null once it has been
     * collected.
     */
    private WeakReference<Context> contextRef;

    private HashMap<String, Object> params;

    public NotifyPackageCallback(Context context, HashMap<String, Object> params) {
        contextRef = new WeakReference<>(context);
        this.params = params;
    }

    @Override
    public void onFailure(int requestId, ResponseMessage responseMessage) {
        // Traced before the context check, so the failure is recorded even when no toast can be
        // shown.
        BundlePlatform.getService(TraceService.class).traceFail("Page_CunOrderList", "NoticeVillager", StorageUtil.hashMap2JsonString(params), responseMessage.getRetCode(), responseMessage.getRetMsg());
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Shows the server's error message as is.
        UIHelper.showToast(context, R.drawable.toast_error, responseMessage.getRetMsg());
    }

    @Override
    public void onSuccess(int requestId, @NonNull Object data, Object... args) {
        // As with failure, tracing happens whether or not the page is still present.
        BundlePlatform.getService(TraceService.class).traceSuccess("Page_CunOrderList", "NoticeVillager", StorageUtil.hashMap2JsonString(params));
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        UIHelper.showToast(context, R.drawable.toast_success, "通知成功");
    }

}
