// Stand-in for the sign-in SDK (see README, stand-ins). Each sign-in API call goes through the
// gateway stand-in (mtopsdk): the request's parameters are its data, and the answer's "data"
// (code, message, actionType, returnValue) is parsed into the caller's response class.
package com.ali.user.mobile.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.exception.RpcException;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.tao.Globals;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class RpcService {

    private static final ParserConfig PARSER = new ParserConfig();

    static {
        // Generated readers can't reach the fields that the response classes inherit.
        PARSER.setAsmEnable(false);
    }

    /** The gateway stand-in checks no session, so there is nothing to hand on. */
    public void registerSessionInfo(String sid, String userId, String ecode) {
    }

    public <T extends RpcResponse> void remoteBusiness(RpcRequest request, Class<T> responseClass,
                                                       RpcRequestCallback callback) {
        RpcResponse response = call(request, responseClass);
        if (callback == null) {
            return;
        }
        if (RpcException.isSystemError(response.code)) {
            callback.onSystemError(response);
        } else if (response.code == 3000 || response.actionType != null && response.code == 0) {
            callback.onSuccess(response);
        } else {
            callback.onError(response);
        }
    }

    public <T extends RpcResponse> void remoteBusiness(RpcRequest request, Class<T> responseClass,
                                                       RpcRequestCallbackWithCode callback) {
        RpcResponse response = call(request, responseClass);
        if (callback == null) {
            return;
        }
        if (RpcException.isSystemError(response.code)) {
            callback.onSystemError(request.API_NAME, response);
        } else if (response.code == 3000 || response.actionType != null && response.code == 0) {
            callback.onSuccess(response);
        } else {
            callback.onError(request.API_NAME, response);
        }
    }

    <T extends RpcResponse> RpcResponse call(RpcRequest request, Class<T> responseClass) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.API_NAME);
        mtopRequest.setVersion(request.VERSION);
        mtopRequest.setData(JSON.toJSONString(request.params));
        mtopRequest.dataParams.putAll(request.params);
        MtopResponse answer = Mtop.instance(Globals.getApplication())
                .build(mtopRequest, DataProviderFactory.getDataProvider().getTTID()).syncRequest();
        org.json.JSONObject data = answer.getDataJsonObject();
        RpcResponse response;
        if (data != null) {
            response = JSON.parseObject(data.toString(), responseClass, PARSER);
        } else {
            try {
                response = responseClass.newInstance();
            } catch (ReflectiveOperationException e) {
                response = new RpcResponse();
            }
            response.code = answer.isNetworkError() ? RpcException.NETWORK_ERROR : RpcException.SYSTEM_ERROR;
            response.message = answer.getRetMsg();
        }
        return response;
    }
}
