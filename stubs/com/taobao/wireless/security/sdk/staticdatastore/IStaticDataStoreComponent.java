// Stand-in for the security guard SDK (see README, stand-ins).
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index);

    String getExtraData(String key);

    int getKeyType(String key);
}
