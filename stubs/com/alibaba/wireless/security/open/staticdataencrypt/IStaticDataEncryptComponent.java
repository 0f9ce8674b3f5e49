/*
 * Stand-in for the device security SDK (open edition). The secured key image it reads is part of
 * a signed build and can't be had, so initialising it fails and the app's code runs on without
 * encryption, as it does on a device where the SDK fails.
 */
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException;

    String staticSafeDecrypt(int mode, String key, String data, String authCode) throws SecException;
}
