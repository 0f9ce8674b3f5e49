package com.taobao.business.delivery.dataobject;

/**
 * What ResultParser makes of an answer: its data, or an error code and message.
 */
public class Result {
    private String errCode;
    private String errStr;
    private String data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
