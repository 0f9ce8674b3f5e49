// Stand-in for the security guard SDK (see README, stand-ins).
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data);

    byte[] staticBinarySafeDecrypt(int mode, String key, byte[] data);

    String staticSafeEncrypt(int mode, String key, String data);

    String staticSafeDecrypt(int mode, String key, String data);
}
