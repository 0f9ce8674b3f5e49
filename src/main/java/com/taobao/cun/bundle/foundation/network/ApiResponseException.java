package com.taobao.cun.bundle.foundation.network;

/**
 * The error of a failed gateway call: the message to show and the ret code.
 */
public class ApiResponseException extends Exception {

    private final String errorMsg;
    private final String errorCode;

    public ApiResponseException(String errorMsg, String errorCode) {
        super(errorCode + ": " + errorMsg);
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
