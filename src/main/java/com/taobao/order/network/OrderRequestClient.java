/*
 * Sends one order call through RemoteBusiness: initParam stores the api, version, ttid, parameters
 * and listener, onStartRequest builds the request with the parameters as JSON data and starts it,
 * and onCancelRequest stops it. Gateway outcomes are passed to the listener unless the client was
 * cancelled first, each time with a null ext map. Calls must go initParam then onStartRequest;
 * cancel can come at any point.
 */
package com.taobao.order.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.order.OrderSdk;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends an order request through the gateway business layer, the parameters as the request's
 * data, and tells the listener the outcome.
 */
public class OrderRequestClient implements RequestClient {

    private String mApi;
    private String mVersion;
    private String mTtid;
    private Map<String, String> mParams;
    private RequestClientListener mListener;
    private RemoteBusiness mBusiness;
    /**
     * Set by cancel and never cleared, so a client once cancelled forwards no further results.
     */
    private boolean mCancelled;

    @Override
    public void initParam(String api, String version, String ttid, Map<String, String> params, RequestClientListener listener) {
        mApi = api;
        mVersion = version;
        mTtid = ttid;
        // A null parameter map becomes an empty one, so the request data is "{}" rather than
        // "null".
        mParams = params == null ? new HashMap<String, String>() : params;
        mListener = listener;
    }

    @Override
    public void onStartRequest() {
        // Without api or version nothing is sent; the listener gets parseParamError and no
        // onStart.
        if (TextUtils.isEmpty(mApi) || TextUtils.isEmpty(mVersion)) {
            if (mListener != null) {
                mListener.parseParamError("PARAM_ERROR", "api or version is empty", null);
            }
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(mApi);
        request.setVersion(mVersion);
        request.setNeedEcode(true);
        request.setData(JSON.toJSONString(mParams));
        mBusiness = RemoteBusiness.build(OrderSdk.getAppContext(), request, mTtid);
        mBusiness.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
                // Results that arrive after onCancelRequest are dropped here, whatever the gateway
                // does with cancelRequest.
                if (!mCancelled && mListener != null) {
                    mListener.onSuccess(response, outDo, requestContext, null);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                if (!mCancelled && mListener != null) {
                    mListener.onError(response, requestContext, null);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                if (!mCancelled && mListener != null) {
                    mListener.onSystemError(response, requestContext, null);
                }
            }
        });
        // onStart is called before the request is started.
        if (mListener != null) {
            mListener.onStart(null);
        }
        mBusiness.startRequest();
    }

    @Override
    public void onCancelRequest() {
        mCancelled = true;
        if (mBusiness != null) {
            mBusiness.cancelRequest();
        }
    }
}
