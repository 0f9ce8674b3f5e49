/*
 * Passes scanner commands, scan results and storage values between the parties registered with it.
 * The scanner is held by a SoftReference, so resumeScan and stopScan do nothing once it is
 * unregistered or collected. onStorageInfoCallback caches the latest pair before it notifies any
 * listener, and onBindStorageInfoCache sends that cache again, so a listener registered after the
 * data arrived still gets it. unregisterStorageScanInfoCallback drops both the listener and the
 * cache.
 */
package com.taobao.cun.service.qrcode.internal;

import java.lang.ref.SoftReference;

public class WorkQrcodeServiceImpl implements WorkQrcodeService {
    private ScanCallback currentCallback;
    /**
     * A soft reference, so the scanner can be reclaimed under memory pressure; each use checks
     * get() for null.
     */
    private SoftReference<ScanInstance> scanInstance;
    private StorageInfoCallback storageInfoCallback;
    private StorageScanInfo storageScanInfo;

    @Override
    public void registerScanInstance(ScanInstance scanInstance) {
        this.scanInstance = new SoftReference<>(scanInstance);
    }

    @Override
    public void unregisterScanInstance() {
        // clear() empties the reference but keeps the holder object, so later resume and stop
        // calls find get() null; the result callback is dropped too.
        this.scanInstance.clear();
        currentCallback = null;
    }

    @Override
    public void resumeScan() {
        if (scanInstance != null && scanInstance.get() != null) {
            scanInstance.get().resumeScan();
        }
    }

    @Override
    public void stopScan() {
        if (scanInstance != null && scanInstance.get() != null) {
            scanInstance.get().stopScan();
        }
    }

    @Override
    public void onResult(ScanCallback.ScanResult result) {
        // Results that arrive with no callback set are dropped.
        if (currentCallback != null) {
            currentCallback.onResult(result);
        }
    }

    @Override
    public void setWeexCallback(ScanCallback callback) {
        this.currentCallback = callback;
    }

    @Override
    public void registerStorageScanInfoCallback(StorageInfoCallback storageInfoCallback) {
        this.storageInfoCallback = storageInfoCallback;
    }

    @Override
    public void unregisterStorageScanInfoCallback() {
        this.storageInfoCallback = null;
        this.storageScanInfo = null;
    }

    @Override
    public void onStorageInfoCallback(String hasStorage, String totalStorage) {
        // The cache is created on first use and overwritten on each call, even when no listener is
        // registered.
        if (storageScanInfo == null) {
            storageScanInfo = new StorageScanInfo();
        }

        storageScanInfo.setHasStorage(hasStorage);
        storageScanInfo.setTotalStorage(totalStorage);

        if (null != storageInfoCallback) {
            storageInfoCallback.onStorageDataBind(hasStorage, totalStorage);
        }
    }

    @Override
    public void onBindStorageInfoCache() {
        // Goes back through onStorageInfoCallback, which writes the same values into the cache
        // before notifying. Nothing happens if no pair has arrived since the last unregister.
        if (storageScanInfo != null) {
            this.onStorageInfoCallback(storageScanInfo.getHasStorage(), storageScanInfo.getTotalStorage());
        }
    }
}
