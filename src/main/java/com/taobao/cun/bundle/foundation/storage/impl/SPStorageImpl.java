/*
 * Stores key/value data in one named Android SharedPreferences file, with optional per-user keys
 * and optional encryption of both keys and values. Every write and read first turns the caller's
 * key into the stored key: StorageUtil adds the user part when isForUser is set, then encrypts the
 * result when isEncrypt is set. Strings are the base type. In encrypted mode, ints, booleans,
 * string lists (as JSON) and Serializable objects (as Java serialization in Base64) are all stored
 * as strings through saveString and getString. Whole-module and app-wide clearing work outside the
 * key scheme.
 */
package com.taobao.cun.bundle.foundation.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.util.StorageUtil;
import com.taobao.cun.util.Base64;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.List;

public class SPStorageImpl implements ISpStorage {

    private static final String TAG = SPStorageImpl.class.getSimpleName();

    /**
     * Set once in the constructor; every read, write and clear in this instance goes to this one
     * preferences file.
     */
    private SharedPreferences sharedPreferences;

    /**
     * When true, StorageUtil.generateKeyWithUserId changes each key before any other step, so
     * entries saved by one user are not found by another.
     */
    private boolean isForUser = false;

    /**
     * Chooses the storage type as well as encryption: when true, ints and booleans are written as
     * strings rather than native preference types.
     */
    private boolean isEncrypt = false;

    /**
     * Overwritten in the constructor, so the key used is always the caller's secureKeyString.
     */
    private String encryptKey = "ENCRYPT_KEY_PLACEHOLDER";

    public SPStorageImpl(String namespace, boolean forUser, boolean isEncrypt, String secureKeyString) {
        // The prefix is added before the file is opened, so in that environment the same namespace
        // maps to a different preferences file than elsewhere.
        if (CunAppContext.isTaobaoEnv()) {
            namespace = "cuntao_sp_" + namespace;
        }
        sharedPreferences = CunAppContext.getApplication().getSharedPreferences(namespace, Context.MODE_PRIVATE);
        this.isForUser = forUser;
        this.isEncrypt = isEncrypt;
        this.encryptKey = secureKeyString;
    }

    @Override
    public SharedPreferences.Editor saveString(String key, String value) {
        // A null key is logged and makes the method return null instead of an editor, so callers
        // must check the result before chaining calls on it.
        if (null == key) {
            Logger.e(TAG, "key is null");
            return null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The user part must be added before encryption, because getString and removeByKey rebuild
        // the stored key in the same order; if the order differs, the entry cannot be found again.
        key = StorageUtil.generateKeyWithUserId(key, isForUser);
        key = StorageUtil.encryptValue(isEncrypt, encryptKey, key);
        value = StorageUtil.encryptValue(isEncrypt, encryptKey, value);
        editor.putString(key, value);
        // apply() writes to disk in the background and reports no failure, so the returned editor
        // has already been applied and is only a handle.
        editor.apply();
        return editor;
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return defaultValue;
        }
        String result;
        key = StorageUtil.generateKeyWithUserId(key, isForUser);
        key = StorageUtil.encryptValue(isEncrypt, encryptKey, key);
        // Reads with a null default so that a missing entry stays null through decryptValue and
        // then becomes the caller's defaultValue.
        String value = sharedPreferences.getString(key, null);
        value = StorageUtil.decryptValue(isEncrypt, encryptKey, value);
        if (null == value){
            result = defaultValue;
        } else {
            result = value;
        }
        return result;
    }

    @Override
    public SharedPreferences.Editor saveInt(String key, int value) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return null;
        }
        // In plain mode the value is stored as a native int. In encrypted mode it is stored as an
        // encrypted string, so it must be read back by an instance with the same isEncrypt
        // setting.
        if (!isEncrypt) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            key = StorageUtil.generateKeyWithUserId(key, isForUser);
            editor.putInt(key, value);
            editor.apply();
            return editor;
        } else {
            // The original key is passed on, because saveString adds the user part and encrypts
            // the key itself.
            return saveString(key, Integer.toString(value));
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return defaultValue;
        }
        if (!isEncrypt) {
            key = StorageUtil.generateKeyWithUserId(key, isForUser);
            return sharedPreferences.getInt(key, defaultValue);
        } else {
            // The default is turned into a string so that a missing entry comes back as, for
            // example, "5" for defaultValue 5 and parses back to 5.
            String result = getString(key, Integer.toString(defaultValue));
            return StringUtil.parseInt(result);
        }
    }

    @Override
    public SharedPreferences.Editor saveBoolean(String key, boolean value) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return null;
        }
        if (!isEncrypt) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            key = StorageUtil.generateKeyWithUserId(key, isForUser);
            editor.putBoolean(key, value);
            editor.apply();
            return editor;
        } else {
            return saveString(key, Boolean.toString(value));
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return defaultValue;
        }
        if (!isEncrypt) {
            key = StorageUtil.generateKeyWithUserId(key, isForUser);
            return sharedPreferences.getBoolean(key, defaultValue);
        } else {
            // Boolean.parseBoolean gives false for any text other than "true" (case ignored), so a
            // stored value that cannot be read becomes false, not the default.
            String result = getString(key, Boolean.toString(defaultValue));
            return Boolean.parseBoolean(result);
        }
    }

    @Override
    public SharedPreferences.Editor saveStringArray(String key, List<String> value) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return null;
        }
        SharedPreferences.Editor editor = null;
        // A null list deletes the entry. The stored key is built here the same way saveString
        // builds it, so the removal hits the same entry.
        if (null == value) {
            editor = sharedPreferences.edit();
            key = StorageUtil.generateKeyWithUserId(key, isForUser);
            key = StorageUtil.encryptValue(isEncrypt, encryptKey, key);
            editor.remove(key);
            editor.apply();
            return editor;
        }
        try {
            String str = JSON.toJSONString(value);
            // If JSON conversion throws, the error is logged and editor stays null, which is what
            // is returned.
            editor = saveString(key, str);
        } catch (Exception e) {
            Logger.log(e);
        }
        return editor;
    }

    @Override
    public List<String> getStringArray(String key) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return null;
        }
        // A missing entry is read as "", which goes to JSON.parseArray. Any parse exception is
        // logged and turns into a null result.
        String value = getString(key, "");
        try {
            return JSON.parseArray(value, String.class);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    public SharedPreferences.Editor saveObject(String key, Serializable value) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return null;
        }
        // A null value returns null without removing any existing entry, unlike saveStringArray.
        if (null == value) {
            return null;
        }
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(bOut);
            outputStream.writeObject(value);
        } catch (IOException e) {
            Logger.e(TAG, "saveObject IOException", e);
            return null;
        }
        byte[] buffer = bOut.toByteArray();
        // The serialized bytes become Base64 text so they can be stored as a preference string,
        // and they are encrypted in saveString when isEncrypt is set.
        String valueInStr = new String(Base64.encode(buffer));
        return saveString(key, valueInStr);
    }

    @Override
    public Serializable getObject(String key) {
        // A null key also ends here: getString logs it and returns "", which the blank check turns
        // into null.
        String value = getString(key, "");
        if (StringUtil.isBlank(value)) {
            return null;
        }
        byte[] buffer = Base64.decode(value);
        ByteArrayInputStream bIn = new ByteArrayInputStream(buffer);
        try {
            ObjectInputStream streamIn = new ObjectInputStream(bIn);
            try {
                return (Serializable) streamIn.readObject();
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, "getObject ClassNotFoundException", e);
            }
        } catch (StreamCorruptedException e) {
            Logger.e(TAG, "getObject StreamCorruptedException", e);
        } catch (IOException e) {
            Logger.e(TAG, "getObject IOException", e);
        }
        // Reached on ClassNotFoundException, StreamCorruptedException or other IOException; every
        // such failure is logged and returns null.
        return null;

    }

    @Override
    public void removeByKey(String key) {
        if (null == key) {
            Logger.e(TAG, "key is null");
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        key = StorageUtil.generateKeyWithUserId(key, isForUser);
        // The stored key is rebuilt exactly as in saveString, so removal needs the same isForUser
        // and isEncrypt settings that were used when saving.
        key = StorageUtil.encryptValue(isEncrypt, encryptKey, key);
        editor.remove(key);
        editor.apply();
    }

    /**
     * delete all the storage of this namespace.
     */
    @Override
    public boolean cleanModule() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit() writes synchronously and returns whether the write succeeded, which gives the
        // boolean result that apply() cannot report.
        return editor.commit();
    }

    @Override
    public boolean cleanAll() {
        // Clears every preferences file of the app, not only this namespace. The shared_prefs
        // directory is found as a sibling of the app's files directory.
        Context context = BundlePlatform.getContext();
        File folder = context.getFilesDir();
        if (null == folder || !folder.exists()) {
            return false;
        }
        File parent = folder.getParentFile();
        if (null == parent || !folder.exists() || !folder.isDirectory()) {
            return false;
        }
        folder = new File(parent, "shared_prefs");
        File[] files = folder.listFiles();
        if (null != files) {
            for (File file : files) {
                String name = file.getName();
                // Each file name without its four-character ".xml" suffix is the preferences name;
                // for example, "user_cfg.xml" opens "user_cfg". That set is cleared in memory and
                // on disk before the file is deleted.
                if (name.endsWith(".xml")) {
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        }
        // Returns true once this point is reached, even when the directory had no files.
        StorageUtil.deleteAllFiles(folder);
        return true;
    }

}
