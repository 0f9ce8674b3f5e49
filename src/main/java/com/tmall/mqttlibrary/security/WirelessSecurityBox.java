/*
 * Reads values from the security SDK's static data store through a lazily created shared instance.
 * Each method gets the SecurityGuardManager for the given Context, then its static data store
 * component, and stops quietly if either is null.
 */
package com.tmall.mqttlibrary.security;

import android.content.Context;
import android.util.Log;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

/**
 *
 * 封装与无线保镖SDK相关的操作。
 *
 */
public class WirelessSecurityBox {

    public static String TAG = "WirelessSecurityBox";

    public static WirelessSecurityBox instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls while the
     * field stays set.
     */
    public static WirelessSecurityBox getInstance() {
        if (instance == null) {
            instance = new WirelessSecurityBox();
        }
        return instance;
    }

    /**
     * 输出静态数据存储中的密钥类型
     * @param c
     */
    public void logKeyType(Context c) {
        SecurityGuardManager sgm = SecurityGuardManager.getInstance(c);
        if (sgm != null) {
            IStaticDataStoreComponent sc = sgm.getStaticDataStoreComp();
            if (sc != null) {
                // The key type for this fixed key name is only printed to standard output, not
                // returned.
                int keyType = sc.getKeyType("APP_KEY_PLACEHOLDER");
                System.out.println("Get key type : " + keyType);
            }
        }
    }

    /**
     * 读取静态数据存储中的附加数据
     * @param c
     */
    public void logExtraData(Context c) {
        SecurityGuardManager sgm = SecurityGuardManager.getInstance(c);
        if (sgm != null) {
            IStaticDataStoreComponent sc = sgm.getStaticDataStoreComp();
            if (sc != null) {
                String extraData = sc.getExtraData("extramqttkey");
                if (extraData != null) {
                    // Only the fact that extra data exists is printed; the value itself is never
                    // written out.
                    System.out.println("Get extra data");
                }
            }
        }
    }

    //从SDK按索引获取AppKey
    public String getAppKey(Context c, int channel) {
        String appKey = null;
        SecurityGuardManager sgm = SecurityGuardManager.getInstance(c);
        if (sgm != null) {
            IStaticDataStoreComponent sc = sgm.getStaticDataStoreComp();
            if (sc != null) {
                // The channel argument is used directly as the store's index.
                appKey = sc.getAppKeyByIndex(channel);
                Log.d(TAG, "staticDataStoreTestGetAppKeyByIndex get app key is " + appKey);
            }  else {
                Log.d(TAG, "staticDataStoreTestGetAppKeyByIndex sdsComp is null ");
            }
        } else {
            Log.d(TAG, "staticDataStoreTestGetAppKeyByIndex sgmr is null");
        }

        // Stays null when the manager or store component is missing; otherwise it is whatever
        // getAppKeyByIndex returned.
        return appKey;
    }

}
