/*
 * Links a scanner, a scan-result listener and a storage-info listener: scanner commands and
 * results are passed on, and the last storage pair can be sent again to a listener registered
 * later.
 */
package com.taobao.cun.service.qrcode.internal;

public interface WorkQrcodeService {
    void registerScanInstance(ScanInstance scanInstance);

    void unregisterScanInstance();

    void resumeScan();

    void stopScan();

    void onResult(ScanCallback.ScanResult result);

    void setWeexCallback(ScanCallback callback);

    void registerStorageScanInfoCallback(StorageInfoCallback storageInfoCallback);

    void unregisterStorageScanInfoCallback();

    void onStorageInfoCallback(String hasStorage, String totalStorage);

    void onBindStorageInfoCache();
}
