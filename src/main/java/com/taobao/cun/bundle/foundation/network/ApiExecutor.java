/*
 * Defines a runnable request executor that is set up through setters for callback, request code,
 * dynamic parameters, headers and request, can be cancelled, and exposes the raw MtopResponse.
 */
package com.taobao.cun.bundle.foundation.network;

import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class ApiExecutor implements Runnable {

    public abstract void setApiCallback(ApiCallback callback);

    public  abstract ApiCallback getApiCallback();

    public abstract void setRequestCode(int requestCode);

    public abstract void cancel();

    public abstract void setDynamicParam(Map<String, String> param);
    public abstract void setRequestHeaders(Map<String, String> headers);

    public abstract void setRequest(BaseRequest request);

    public abstract MtopResponse getOriResponse();
}
