/*
 * Serializable IMTOPDataObject with two string values, hasStorage and totalStorage, reachable only
 * through their getters and setters. Both stay null until set.
 */
package com.alibaba.cun.assistant.module.home.weex.bean;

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
