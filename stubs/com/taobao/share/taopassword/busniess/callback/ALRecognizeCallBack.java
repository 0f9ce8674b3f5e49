// Stand-in for the share-password SDK (see README, stand-ins).
package com.taobao.share.taopassword.busniess.callback;

public interface ALRecognizeCallBack {
    void onSuccess(Object content, Object bizType);

    void onFail(String errorCode, String errorMsg);
}
