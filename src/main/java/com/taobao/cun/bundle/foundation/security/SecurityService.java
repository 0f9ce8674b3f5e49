/*
 * Service contract for AES-128 encryption, file signature checks, app key and extra data lookups,
 * and a key-value string store; most methods carry a service URI for routing.
 */
package com.taobao.cun.bundle.foundation.security;

import android.support.annotation.Nullable;

import com.taobao.cun.bundle.annotations.BundleServiceApi;

/**
 * @Description: 安全模块
 *
 */
public interface SecurityService {


    /**
     * @Description: 加密方案：通过secret加密
     *
     */
    @BundleServiceApi(uri = "security/aes128/encrypt")
    String AES128Encrypt(String secret, String raw);
    /**
     * This byte-array overload has no service URI, unlike the String form above.
     */
    byte[] AES128Encrypt(String secret, byte[] clear);

    /**
     * @Description: 解密方案：通过secret解密
     *
     */
    @BundleServiceApi(uri = "security/aes128/decrypt")
    String AES128Decrypt(String secret, String encrypted);

    /**
     * The byte-array decrypt likewise has no service URI.
     */
    byte[] AES128Decrypt(String secret, byte[] encrypted);

    /**
     * @Description: 验证文件签名
     *
     */
    @BundleServiceApi(uri = "security/sign/validate")
    boolean validateFileSignature(String bizName, String sign, String aliasName);

    /**
     * 读取AppKey
     */
    @BundleServiceApi(uri = "security/appkey/get")
    String getAppKey(int index);


    /**
     * @Description: 获取一个数据
     *
     */
    @Nullable
    @BundleServiceApi(uri = "security/extra/get")
    String getExtraData(String key);



    /**
     * Pairs with putString under the same key.
     */
    @BundleServiceApi(uri = "security/data/get")
    String getString(String key);

    @BundleServiceApi(uri = "security/data/put")
    void putString(String k, String v);


}
