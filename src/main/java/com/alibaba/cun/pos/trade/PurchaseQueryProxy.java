/*
 * Adapts the purchase SDK's QueryClient onto the platform ApiService. initQuery builds a
 * BaseRequest and copies the parameters, and it must run before executeQuery, which does nothing
 * while the request is null. executeQuery sends the request with this object as the
 * SimpleApiCallback. The onSuccess and onFailure results are then passed on to the stored
 * QueryListener. cancelQuery cancels the executor and drops the listener, so any result that
 * arrives later is ignored.
 */
package com.alibaba.cun.pos.trade;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.BaseRequest;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.StringUtil;
import com.taobao.tao.purchase.definition.QueryClient;
import com.taobao.tao.purchase.network.QueryListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 该装饰类支持链式调用
 * 示例代码：
 * new PurchaseQueryProxy(traceId).initQuery(this, "GET", "apiName", "v1.0", params, listener).executeQuery()
 */
public class PurchaseQueryProxy extends SimpleApiCallback implements QueryClient {

    /**
     * Sent as the gw-bizTraceId header on every request from this instance.
     */
    private String traceId;

    private BaseRequest request;

    private Map<String, Object> params;

    private ApiExecutor apiExecutor;

    private QueryListener queryListener;

    public PurchaseQueryProxy(String traceId) {
        this.traceId = traceId;
    }

    /** The checkout page's client (made by InjectEngine): its trace id is its own. */
    public PurchaseQueryProxy() {
        this(UUID.randomUUID().toString());
    }

    public PurchaseQueryProxy initQuery(Context context, String method, String apiName, String version,
                                        Map<String, String> params, QueryListener listener) {
        this.queryListener = listener;
        this.request = new BaseRequest();
        request.API_NAME = apiName;
        request.VERSION = version;
        // Every request asks for ecode signing and a session.
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;

        // The string map is copied into a new Object map for ApiService. Passing a null params map
        // makes putAll throw NullPointerException.
        this.params = new HashMap<String, Object>();
        this.params.putAll(params);

        return this;
    }

    public void executeQuery() {
        if (null != request) {
            // Only an API name of exactly "mtop.trade.createOrder" turns on useSecret.
            boolean useSecret = "mtop.trade.createOrder".equals(request.API_NAME);
            ApiService service = BundlePlatform.getService(ApiService.class);
            HashMap<String, String> related = new HashMap<>();
            related.put("gw-bizTraceId", traceId);
            if (StringUtil.isNotBlank(PurchaseConstance.API_SCM_PROJECT)) {
                String scmProject = "scm_project="+PurchaseConstance.API_SCM_PROJECT;
                related.put("EagleEye-UserData",scmProject);
            }
            // The executor is kept so that cancelQuery and getOriResponse can reach it. The
            // request is sent with request code 0.
            apiExecutor = service.sendRequest(0,
                  request, this, params, null, useSecret, related, null);
        }
    }

    public void cancelQuery() {
        if (null != apiExecutor) {
            apiExecutor.cancel();
        }
        // Clearing the listener makes both callbacks return early, even if the network layer still
        // delivers a result.
        queryListener = null;
    }

    @Override
    public void onSuccess(int i, @NonNull Object response, Object... objects) {
        if (queryListener == null) {
            return;
        }
        // The response is cast to a byte array, so any other response type throws
        // ClassCastException here.
        queryListener.onSuccess(((byte[]) response));
    }

    @Override
    public void onFailure(int i, ResponseMessage message) {
        if (queryListener == null) {
            return;
        }
        // The listener receives the return code and the generated message, and null as its third
        // argument.
        queryListener.onFailure(message.getRetCode(), message.genMessage(true), null);
    }

    public String getTraceId(){
        return StringUtil.defaultIfBlank(traceId);
    }

    public MtopResponse getOriResponse(){
        // Returns null until executeQuery has sent a request.
        return apiExecutor != null ? apiExecutor.getOriResponse() : null;
    }

}
