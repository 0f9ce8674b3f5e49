/*
 * Wraps SecurityGuard static encryption behind a single eagerly created instance, used to encrypt
 * or decrypt strings with an app key looked up by index. init must run first to obtain the encrypt
 * and data-store components; until then, or if it fails, encrypt and decrypt log, track and return
 * null. Callers treat null as a failure and not as an empty result.
 */
package com.tmall.atm.atmopen;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.tmall.atm.atmopen.utils.TrackUtil;

/**
 * Tool that encapsulates a key string decryption
 * <p>
 * 封装了一个key string decrypt的工具
 */
class Security {
    private static final String TAG = "Security";

    /**
     * Mode used for API payloads in executeApi; it is also sent to ATM through setEncryptMode, so
     * both sides must agree on it.
     */
    static final int MODE_ENCRYPT_DEFAULT = 3;

    /**
     * Mode used to encrypt the pid and package sign data sent in the bind intent.
     */
    static final int MODE_SIGN = 16;

    static final int MODE_17 = 17;

    static final int MODE_18 = 18;

    static final int MODE_19 = 19;

    private static final Security instance;

    static {
        // Created when the class loads, so getInstance never returns null, but the instance stays
        // unusable until init is called.
        instance = new Security();
    }

    private SecurityGuardManager guardManager;

    private IStaticDataEncryptComponent encryptComponent;

    private IStaticDataStoreComponent dataStoreComponent;

    private int appKeyIndex;

    private String appKey;

    public static Security getInstance() {
        return instance;
    }

    private Security() {

    }

    /**
     * The key index and key are saved before the SecurityGuard calls, so they are set even if
     * initialization throws, while the components stay null.
     */
    void init(Context context, int appKeyIndex, String appKey) {
        this.appKeyIndex = appKeyIndex;
        this.appKey = appKey;

        try {
            SecurityGuardManager.getInitializer().initialize(context);
            guardManager = SecurityGuardManager.getInstance(context);

            encryptComponent = guardManager.getStaticDataEncryptComp();
            dataStoreComponent = guardManager.getStaticDataStoreComp();

        } catch (Exception e) {
            Log.e(TAG, "AtmopenExecutors failed," + e.getMessage());
            TrackUtil.track(TAG, "init error", "AtmopenExecutors failed," + e.getMessage());
        }
    }

    String encrypt(int mode, String pwd) {
        IStaticDataEncryptComponent component = encryptComponent;
        if (component != null) {
            try {
                // The key is looked up again on every call rather than cached.
                String key = dataStoreComponent.getAppKeyByIndex(appKeyIndex, appKey);
                return component.staticSafeEncrypt(mode, key, pwd, appKey);
            } catch (Exception e) {
                Log.e(TAG, "encrypt failed," + e.getMessage());
                TrackUtil.track(TAG, "encrypt failed," + e.getMessage());
                return null;
            }

        } else {
            Log.e(TAG, "encrypt,AtmopenExecutors failed");
            TrackUtil.track(TAG, "encrypt,AtmopenExecutors failed");
            return null;
        }
    }

    /**
     * Mirrors encrypt: the same key lookup, with null returned on any failure or before init.
     */
    String decrypt(int mode, String pwd) {
        IStaticDataEncryptComponent component = encryptComponent;
        if (component != null) {
            try {
                String key = dataStoreComponent.getAppKeyByIndex(appKeyIndex, appKey);
                return component.staticSafeDecrypt(mode, key, pwd, appKey);
            } catch (Exception e) {
                Log.e(TAG, "decrypt failed," + e.getMessage());
                TrackUtil.track(TAG, "decrypt failed," + e.getMessage());
                return null;
            }
        } else {
            Log.e(TAG, "decrypt,AtmopenExecutors failed");
            TrackUtil.track(TAG, "decrypt,AtmopenExecutors failed");
            return null;
        }
    }
}
