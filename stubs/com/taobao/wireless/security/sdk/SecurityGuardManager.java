// Stand-in for the security guard SDK (see README, stand-ins). The device-bound store is app-private
// shared preferences; encryption is AES-128 with a key drawn once per install (dynamic) or derived
// from the key name (static). It ships no key image: no app key or extra data is held, and no file
// signature validates.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.indiekit.IIndieKitComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityGuardManager implements IDynamicDataStoreComponent, IDynamicDataEncryptComponent,
    IStaticDataEncryptComponent, IStaticDataStoreComponent, IIndieKitComponent {

    private static final String PREFS = "security_guard_store";
    private static final String DYNAMIC_KEY = "__dynamic_key";
    private static SecurityGuardManager instance;

    private final SharedPreferences prefs;

    private SecurityGuardManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public static Initializer getInitializer() {
        return new Initializer();
    }

    public static final class Initializer {
        public int initialize(Context context) {
            return getInstance(context) == null ? -1 : 0;
        }
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return this;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return this;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return this;
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return this;
    }

    public IIndieKitComponent getIndieKitComp() {
        return this;
    }

    @Override
    public void putStringDDpEx(String key, String value, int flag) {
        prefs.edit().putString(key, value).commit();
    }

    @Override
    public String getStringDDpEx(String key, int flag) {
        return prefs.getString(key, null);
    }

    @Override
    public void removeStringDDpEx(String key, int flag) {
        prefs.edit().remove(key).commit();
    }

    @Override
    public String getAppKeyByIndex(int index) {
        return null;
    }

    @Override
    public String getExtraData(String key) {
        return null;
    }

    @Override
    public int getKeyType(String key) {
        return -1;
    }

    @Override
    public int validateFileSignature(String rawFileName, String signatureFilePath, String appKey) {
        return 0;
    }

    @Override
    public String dynamicEncrypt(String data) {
        return data == null ? null : encode(aes(Cipher.ENCRYPT_MODE, dynamicKey(), data.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String dynamicDecrypt(String data) {
        byte[] plain = data == null ? null : aes(Cipher.DECRYPT_MODE, dynamicKey(), decode(data));
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data) {
        // The mode argument is ignored here. Every call uses AES with the key name's MD5 digest as
        // its key, whereas in the SDK the mode picks the algorithm.
        return aes(Cipher.ENCRYPT_MODE, staticKey(key), data);
    }

    @Override
    public byte[] staticBinarySafeDecrypt(int mode, String key, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, staticKey(key), data);
    }

    @Override
    public String staticSafeEncrypt(int mode, String key, String data) {
        return data == null ? null : encode(staticBinarySafeEncrypt(mode, key, data.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String staticSafeDecrypt(int mode, String key, String data) {
        byte[] plain = data == null ? null : staticBinarySafeDecrypt(mode, key, decode(data));
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    private synchronized byte[] dynamicKey() {
        String stored = prefs.getString(DYNAMIC_KEY, null);
        if (stored == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            stored = encode(key);
            prefs.edit().putString(DYNAMIC_KEY, stored).commit();
        }
        return decode(stored);
    }

    private static byte[] staticKey(String name) {
        try {
            return MessageDigest.getInstance("MD5").digest(String.valueOf(name).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] decode(String data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
