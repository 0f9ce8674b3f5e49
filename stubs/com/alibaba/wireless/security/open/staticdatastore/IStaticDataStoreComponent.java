/*
 * Stand-in for the device security SDK (open edition). The secured key image it reads is part of
 * a signed build and can't be had, so initialising it fails and the app's code runs on without
 * encryption, as it does on a device where the SDK fails.
 */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index, String authCode) throws SecException;
}
