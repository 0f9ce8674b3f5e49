/*
 * Listener that receives the two storage values as they are bound.
 */
package com.taobao.cun.service.qrcode.internal;

public interface StorageInfoCallback {
    void onStorageDataBind(String hasStorage, String totalStorage);
}
