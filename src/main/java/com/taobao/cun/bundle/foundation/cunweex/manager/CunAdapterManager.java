/*
 * Process-wide registry holding the adapter classes, not instances, for share and account
 * features. One caller registers a class, and others read it back through the lazily created
 * singleton.
 */
package com.taobao.cun.bundle.foundation.cunweex.manager;

import com.taobao.cun.bundle.foundation.cunweex.adapter.ICunAccountAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.ICunShareAdapter;

public class CunAdapterManager {

    /**
     * The volatile field together with the double-checked lock in getAdapterHelper means only one
     * instance is created, and other threads see it fully built.
     */
    private static volatile CunAdapterManager helper;
    private Class<? extends ICunShareAdapter> shareAdapter;
    private Class<? extends ICunAccountAdapter> accountAdapter;

    private CunAdapterManager() {
    }

    public static CunAdapterManager getAdapterHelper() {
        if (helper == null) {
            synchronized (CunAdapterManager.class) {
                if (helper == null) {
                    helper = new CunAdapterManager();
                }
            }
        }
        return helper;
    }

    /**
     * A later registration replaces the earlier one. Getters return null until something has been
     * registered.
     */
    public void registerCunShareAdapter(Class<? extends ICunShareAdapter> adapterClazz) {
        this.shareAdapter = adapterClazz;
    }

    public void registerCunAccountAdapter(Class<? extends ICunAccountAdapter> adapterClazz) {
        this.accountAdapter = adapterClazz;
    }

    public Class<? extends ICunShareAdapter> getShareAdapter() {
        return shareAdapter;
    }

    public Class<? extends ICunAccountAdapter> getAccountAdapter() {
        return accountAdapter;
    }
}
