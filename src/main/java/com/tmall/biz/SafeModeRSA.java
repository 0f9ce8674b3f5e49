/*
 * Turns fixed X.509 DER bytes into an RSA PublicKey the first time one is requested, and caches it
 * in a static field for later calls.
 */
package com.tmall.biz;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * SafeMode的RSA类.用于处理与RSA相关逻辑.
 * 提取公钥-->publicKey
 */
public class SafeModeRSA {

  /**
   * X.509 DER 编码的 RSA 公钥 (placeholder)
   */
  private static byte[] publicKeyBytes = new byte[]{};

  /**
   * Stays null until generation succeeds; a failure is printed and leaves it null, so the next
   * call tries again.
   */
  private static PublicKey publicKey = null;

  public static PublicKey getPublicKey() {
    if (null == publicKey) {

      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);

      try {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = keyFactory.generatePublic(keySpec);
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (InvalidKeySpecException e) {
        e.printStackTrace();
      }
    }
    return publicKey;
  }
}
