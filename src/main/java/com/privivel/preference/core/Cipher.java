package com.privivel.preference.core;

/**
 * 值加解密接口
 */
public interface Cipher {
    /**
     * 加密
     *
     * @param content 明文
     * @return 密文
     */
    String encrypt(String content);

    /**
     * 解密
     *
     * @param cipher 密文
     * @return 明文
     */
    String decrypt(String cipher);
}
