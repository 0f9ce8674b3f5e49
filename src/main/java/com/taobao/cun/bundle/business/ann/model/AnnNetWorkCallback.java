/*
 * Callback base with empty methods, so subclasses override only the success, failure or
 * request-preparation steps they need.
 */
package com.taobao.cun.bundle.business.ann.model;

import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;

public class AnnNetWorkCallback {

    public void onSuccess(AnnCommonResponse response){}

    public void onFailure(ResponseMessage responseMessage){}

    public void prepare(ApiExecutor builder) { }
}
