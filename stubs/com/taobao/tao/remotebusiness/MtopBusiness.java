/*
 * Stand-in for the gateway business layer: a builder whose answer is parsed into the output
 * class given to startRequest and handed to an IRemoteListener on the main looper: onSuccess,
 * onSystemError (system, session, network and SDK errors, for an IRemoteBaseListener) or
 * onError (business errors, and system errors for a plain IRemoteListener).
 */
package com.taobao.tao.remotebusiness;

import android.content.Context;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBusiness extends mtopsdk.mtop.intf.MtopBuilder {
    protected int requestType;
    protected Class<?> outputClass;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, mtop.getTtid());
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject inputDo) {
        return build(mtop, MtopConvert.inputDoToMtopRequest(inputDo));
    }

    public static MtopBusiness build(MtopRequest request) {
        return build(request, null);
    }

    public static MtopBusiness build(IMTOPDataObject inputDo) {
        return build(inputDo, null);
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return new MtopBusiness(Mtop.instance(null), request, ttid);
    }

    public static MtopBusiness build(IMTOPDataObject inputDo, String ttid) {
        return build(MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public static MtopBusiness build(Context context, MtopRequest request, String ttid) {
        return new MtopBusiness(Mtop.instance(context), request, ttid);
    }

    public static MtopBusiness build(Context context, IMTOPDataObject inputDo, String ttid) {
        return build(context, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public MtopBusiness addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public ApiID startRequest() {
        return startRequest(0, null);
    }

    public ApiID startRequest(Class<?> outputClass) {
        return startRequest(0, outputClass);
    }

    public ApiID startRequest(int requestType, Class<?> outputClass) {
        this.requestType = requestType;
        this.outputClass = outputClass;
        return asyncRequest();
    }

    static boolean isSystemFailure(MtopResponse response) {
        return response.isSystemError() || response.isSessionInvalid() || response.isNetworkError()
                || response.isExpiredRequest() || response.is41XResult() || response.isApiLockedResult()
                || response.isMtopSdkError();
    }

    @Override
    protected void deliver(MtopResponse response) {
        if (!(listener instanceof IRemoteListener)) {
            super.deliver(response);
            return;
        }
        IRemoteListener remoteListener = (IRemoteListener) listener;
        if (response.isApiSuccess()) {
            BaseOutDo outDo = MtopConvert.jsonToOutputDO(response.getBytedata(), outputClass);
            remoteListener.onSuccess(requestType, response, outDo, requestContext);
        } else if (listener instanceof IRemoteBaseListener && isSystemFailure(response)) {
            ((IRemoteBaseListener) listener).onSystemError(requestType, response, requestContext);
        } else {
            remoteListener.onError(requestType, response, requestContext);
        }
    }
}
