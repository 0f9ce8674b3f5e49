/*
 * Serializable holder for two storage values kept as strings, with plain getters and setters;
 * WorkQrcodeServiceImpl uses it to cache the last pair it received.
 */
package com.taobao.cun.service.qrcode.internal;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StorageScanInfo implements Serializable, IMTOPDataObject {
    private String hasStorage;
    private String totalStorage;

    public String getHasStorage() {
        return hasStorage;
    }

    public void setHasStorage(String hasStorage) {
        this.hasStorage = hasStorage;
    }

    public String getTotalStorage() {
        return totalStorage;
    }

    public void setTotalStorage(String totalStorage) {
        this.totalStorage = totalStorage;
    }
}
