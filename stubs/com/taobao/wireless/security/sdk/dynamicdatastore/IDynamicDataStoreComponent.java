// Stand-in for the security guard SDK (see README, stand-ins).
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    void putStringDDpEx(String key, String value, int flag);

    String getStringDDpEx(String key, int flag);

    void removeStringDDpEx(String key, int flag);
}
