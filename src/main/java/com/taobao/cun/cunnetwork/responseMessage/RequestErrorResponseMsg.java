/*
 * Represents a failed request as a ResponseMessage. The error code is returned as the ret code,
 * and the error message serves as the ret message and as the generated message.
 */
package com.taobao.cun.cunnetwork.responseMessage;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;

/**
 * 请求返回失败自定义ResponseMessage
 */
public class RequestErrorResponseMsg implements ResponseMessage{

    private String errorMsg;
    private String errorCode;

    public RequestErrorResponseMsg(String errorMsg, String errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    @Override
    public String getRetCode() {
        return errorCode;
    }

    @Override
    public String getRetMsg() {
        return errorMsg;
    }

    /**
     * Both genMessage variants return the bare error message, so the verbose flag changes nothing
     * here.
     */
    @Override
    public String genMessage() {
        return  errorMsg;
    }

    @Override
    public String genMessage(boolean isVerbose) {
        return errorMsg;
    }
}
