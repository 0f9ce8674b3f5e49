package com.taobao.cun.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (CBC, PKCS5 padding) of text under a pass phrase, as Base64 text. The key and the IV
 * are taken from the phrase's SHA-256, so the same text under the same phrase always gives the
 * same cipher text: storage looks up encrypted keys by encrypting them again.
 */
public final class CunAesHelper {

    private CunAesHelper() {
    }

    public static String encrypt(String key, String plainText) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(out);
    }

    /**
     * @return null when the text is not Base64
     */
    public static String decrypt(String key, String cipherText) throws GeneralSecurityException {
        byte[] in = Base64.decode(cipherText);
        if (in == null) {
            return null;
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
        return cipher;
    }
}
