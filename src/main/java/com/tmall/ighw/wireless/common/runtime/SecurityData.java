/*
 * Eagerly built singleton wrapping the Security Guard static data store component for the
 * application context. App key and extra-data lookups pass straight through to it, and the EXTRA_
 * constants are key names for getExtraData.
 */
package com.tmall.ighw.wireless.common.runtime;

import android.content.Context;

import com.alibaba.android.common.ServiceProxyFactory;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityData {
    public static final String EXTRA_ENCRYPT_DB_PWD = "db_encrypt_password";

    public static final String EXTRA_UC_RELEASE_KEY = "uc_release_key";
    public static final String EXTRA_UC_DEBUG_KEY = "uc_debug_key";

    public static final String EXTRA_UTKEY_SMARTPOS_REDSTAR = "com.tmall.smartpos.redstar_utkey";

    /**
     * The instance is created while the class initialises, so a missing context surfaces as
     * ExceptionInInitializerError on first access.
     */
    private final static SecurityData instance = new SecurityData();

    public static SecurityData getInstance() {
        return instance;
    }

    private final IStaticDataStoreComponent securityStore;

    private SecurityData() {
        Context context = ServiceProxyFactory.getProxy().getApplicationContext();

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        this.securityStore = SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
    }

    public String getAppKeyByIndex(int keyIndex) {
        return this.securityStore.getAppKeyByIndex(keyIndex);
    }

    public String getExtraData(String key) {
        return this.securityStore.getExtraData(key);
    }

}
