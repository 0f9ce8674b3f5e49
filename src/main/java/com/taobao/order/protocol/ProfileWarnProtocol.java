package com.taobao.order.protocol;

/**
 * Failure alarms for the order SDK.
 */
public interface ProfileWarnProtocol {
    void onWarn(String point, String des, String errorMsg);
}
