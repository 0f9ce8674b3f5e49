/*
 * Stand-in for the purchase SDK's query callback (the SDK is not served).
 */
package com.taobao.tao.purchase.network;

public interface QueryListener {

    void onSuccess(byte[] data);

    void onFailure(String code, String msg, byte[] response);
}
