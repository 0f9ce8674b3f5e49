// Stand-in for the share-password SDK (see README, stand-ins).
package com.taobao.share.taopassword.busniess.callback;

public interface ALCreateCallBack {
    void onSuccess(Object result);

    void onFail(String errorCode, String errorMsg);
}
