/*
 * Static helpers for the storage bundle: per-user key prefixes, optional AES encryption of string
 * values through CunAesHelper, SHA-256 hex hashing, device identifiers, recursive deletion and
 * choosing an on-disk directory for a module. The two directory resolvers, getAppFilesDir and
 * getStorageFilesDir, try a chain of candidates in turn: the app-specific external dir, a shared
 * Alibaba/<domain> root on mounted external storage when WRITE_EXTERNAL_STORAGE is granted, the
 * internal files dir, and finally a path built from the package name. They create the chosen
 * directory, drop a .nomedia marker in it and return it with a flag telling whether external
 * storage was picked.
 */
package com.taobao.cun.bundle.foundation.storage.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.util.CunAesHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StorageUtil {

    /**
     * Fallback key for encryptValue and decryptValue whenever the caller passes a null or empty
     * key, so a value written without a key can be read back without one.
     */
    private static final String DEFAULT_KEY = "<DEFAULT_AES_KEY>";

    /**
     * Substituted by getCurrentUserId when the account service reports no usable id, so every
     * session without a user shares this one key prefix.
     */
    private static final String DEFAULT_USER_NAME = "default_user";

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * All members are static; the constructor throws so that even a reflective instantiation
     * fails.
     */
    private StorageUtil() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * Reads the user id from the account service registered on BundlePlatform; null, empty or
     * all-whitespace ids become DEFAULT_USER_NAME, so the result is never empty.
     */
    public static String getCurrentUserId() {
        String userId = BundlePlatform.getService(CommonAccountService.class).getUserId();
        if (TextUtils.isEmpty(userId) || userId.trim().length() == 0) {
            userId = DEFAULT_USER_NAME;
        }
        return userId;
    }

    /**
     * No separator is inserted, e.g. base "cache" for user "42" gives "42cache", and with no user
     * it gives "default_usercache".
     */
    public static String generateKeyWithUserId(String base, boolean userBound) {
        return userBound ? getCurrentUserId() + base : base;
    }

    /**
     * 加密数据
     * @param plainText 需要加密的数据
     * @param key 密钥，可以传null，为空时使用默认密钥
     * @param secret 如果为true时，则会使用密钥进行加密，若为false函数则直接返回plainText的值
     * @return 如果参数plainText为非空，则函数返回非null值（加密失败时返回plainText），否则直接返回null
     */
    public static String encryptValue(boolean secret, String key, String plainText) {
        // Null or empty input gives null before any key handling, even when secret is false.
        if (StringUtil.isEmpty(plainText)) {
            return null;
        }

        if (StringUtil.isEmpty(key)) {
            key = DEFAULT_KEY;
        }

        if (secret) {
            try {
                String cipherText = CunAesHelper.encrypt(key, plainText);
                // A null cipher text, or an exception caught below, falls through to returning the
                // plain text, so a failed encryption yields the original value instead of null.
                return cipherText == null ? plainText : cipherText;
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        return plainText;
    }

    /**
     * 解密数据
     * @param plainText 需要解密的数据
     * @param key 密钥，可以传null，为空时使用默认密钥
     * @param secret 如果为true时，则会使用密钥进行解密，若为false函数则直接返回plainText的值
     * @return 如果参数plainText为空或解密失败则返回null
     */
    public static String decryptValue(boolean secret, String key, String plainText) {
        // Null or empty input gives null whatever the secret flag is.
        if (StringUtil.isEmpty(plainText)) {
            return null;
        }

        if (StringUtil.isEmpty(key)) {
            key = DEFAULT_KEY;
        }

        if (secret) {
            try {
                // Whatever CunAesHelper.decrypt returns, including null, is passed through; unlike
                // encryptValue, a thrown exception ends in null rather than the input.
                return CunAesHelper.decrypt(key, plainText);
            } catch (Exception e) {
                Logger.log(e);
            }

            return null;
        }

        return plainText;
    }

    /**
     * Returns the SHA-256 digest of the string's bytes in the platform default charset as 64
     * lowercase hex characters, or null for null or empty input or when SHA-256 is unavailable.
     */
    public static String SHA(final String strText) {
        // 是否是有效字符串
        if (strText != null && strText.length() > 0) {
            try {
                // SHA 加密开始
                // 创建加密对象 并傳入加密類型
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                // 传入要加密的字符串
                messageDigest.update(strText.getBytes());
                // 得到 byte 類型结果
                byte byteBuffer[] = messageDigest.digest();

                // 將 byte 轉換爲 string
                StringBuffer strHexString = new StringBuffer();
                // 遍歷字节数组，得到加密结果
                for (int i = 0; i < byteBuffer.length; i++) {
                    // Masking with 0xff turns a signed byte such as -1 into 255, giving "ff"
                    // instead of the sign-extended "ffffffff"; a one-digit value such as 0x0a gets
                    // a leading '0', so every byte takes exactly two characters.
                    String hex = Integer.toHexString(byteBuffer[i] & 0xff);
                    if (hex.length() == 1) {
                        strHexString.append('0');
                    }
                    strHexString.append(hex);
                }
                return strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Build.SERIAL is read by reflection; when it is empty, equals Build.UNKNOWN, or the lookup
     * throws, the ANDROID_ID secure setting is returned instead.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceSerialNumber(Context context) {
        try {
            String serial = (String) android.os.Build.class.getField("SERIAL").get(null);
            if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
                return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            }
            return serial;
        } catch (Exception e) {
            return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Hashes input with the MessageDigest algorithm named in the call below and prints the digest
     * as a signed two's-complement BigInteger in base 16, so a digest whose first bit is set comes
     * out with a leading '-', and leading zero digits are not kept.
     */
    public static String getResult(String input) {
        MessageDigest digest;
        BigInteger bigInt = null;
        try {
            digest = MessageDigest.getInstance("91aA3$%BD");
            digest.update(input.getBytes());
            bigInt = new BigInteger(digest.digest());

        } catch (Exception e) {
            Logger.log(e);
        }

        return bigInt.toString(16);
    }

    /**
     * 递归删除文件或目录
     */
    public static void deleteAllFiles(@Nullable File file) {
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else {
            File[] innerFiles = file.listFiles();
            if (innerFiles == null || innerFiles.length == 0) {
                return;
            }

            for (File innerFile : innerFiles) {
                deleteAllFiles(innerFile);
            }

            file.delete();
        }
    }

    /**
     * A NullPointerException from getExternalStorageState is caught and logged; the empty fallback
     * status then differs from MEDIA_MOUNTED, giving false.
     */
    public static boolean isExternalStorageAvailable() {
        String status = "";
        try {
            status = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            Logger.log(e);
        }

        return Environment.MEDIA_MOUNTED.equals(status);
    }

    public static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission grants when either the current IPC caller or this process
        // holds the permission.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     *
     * @return 应用的外部存储的根目录，创建失败时返回null
     */
    private static File getExternalStorageRootDir(@NonNull String appName) {

        // Both resolvers pass their domain argument here only on the shared external branch, so an
        // empty domain throws at that point even though they validate just module.
        if (TextUtils.isEmpty(appName)) {
            throw new IllegalArgumentException("the appName parameter shouldn't be empty!");
        }

        // Builds <external storage>/Alibaba/<appName>; buildDirectoryForcible replaces a plain
        // file at that path and creates missing parents, and null reports that it could not.
        File rootDir = new File(Environment.getExternalStorageDirectory(), "Alibaba");
        rootDir = new File(rootDir, appName);

        if (!buildDirectoryForcible(rootDir)) {
            rootDir = null;
        }

        return rootDir;
    }

    /**
     * 注意：此函数有会有创建目录和文件的操作，如果是非主线程调用请务必保证不会阻塞而造成ANR
     * @return 返回存储文件的目录及是否使用外部存储
     */
    @Nullable
    public static Pair<File, Boolean> getAppFilesDir(
        @NonNull Context context,
        @NonNull String module,
        @NonNull String domain,
        boolean tryExternalStorage) {

        // Only module is checked up front; domain is checked later and only if the shared external
        // root is tried.
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("module name shouldn't be empty!");
        }

        File storage = null;
        boolean isUseExternal = false;

        if (tryExternalStorage) {
            try {
                // First choice is the app-specific external dir .../CunStorage/<module>; an
                // exception here is logged and the next candidate is tried.
                storage = context.getExternalFilesDir("CunStorage");
                if (storage != null) {
                    storage = new File(storage, module);
                    isUseExternal = true;
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        // 应用专属外部目录不可用时，尝试其他存储目录
        if (storage == null) {
            // 如果要使用外部存储,需要判断是否具有外部存储读写权限
            if (tryExternalStorage && isExternalStorageAvailable() && hasExternalStoragePermission(context)) {
                storage = getExternalStorageRootDir(domain);
                if (storage != null) {
                    storage = new File(storage, module);
                    isUseExternal = true;
                }
            }

            // 外部存储不可用，则转为使用安装包的内部存储
            if (storage == null) {
                storage = context.getFilesDir();
                if (storage != null) {
                    storage = new File(storage, "CunStorage");
                    storage = new File(storage, module);
                }
            }

            if (storage == null) {
                //如果都获取不到，直接指定目录创建文件
                storage = new File("/data/data/" + context.getPackageName());
                storage = new File(storage, "CunStorage");
                storage = new File(storage, module);
            }
        }

        // checkDirectory creates the directory if needed; on failure the Pair is still returned
        // but holds a null File, and isUseExternal keeps whatever value it had.
        if (!checkDirectory(storage)) {
            storage = null;
        }

        buildNoMediaFile(storage);
        return new Pair<>(storage, isUseExternal);
    }

    /**
     * 注意：此函数有会有存文件的操作，如果是非主线程调用请务必保证不会阻塞而造成ANR
     * @return 返回存储文件的目录
     */
    @Nullable
    public static Pair<File, Boolean> getStorageFilesDir(
        @NonNull Context context,
        @NonNull String module,
        @NonNull String domain,
        boolean tryExternalStorage,
        boolean skipNoMediaFile) {

        // Same fallback chain as getAppFilesDir with the first two candidates swapped: the shared
        // Alibaba/<domain>/<module> root comes before the app-specific external dir, and writing
        // .nomedia can be skipped; an empty module throws.
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("module name shouldn't be empty!");
        }

        File storageRoot = null;
        File storagePath = null;
        boolean isUseExternal = false;

        // 如果要使用外部存储,需要判断是否具有外部存储读写权限
        if (tryExternalStorage && isExternalStorageAvailable() && hasExternalStoragePermission(context)) {
            storageRoot = getExternalStorageRootDir(domain);
            if (storageRoot != null) {
                storagePath = new File(storageRoot, module);
                isUseExternal = true;
            }
        }

        // 外部存储不存在，则转为使用应用程序的外部存储
        if (tryExternalStorage && storagePath == null) {
            // Reached when tryExternalStorage is set but the shared root was not usable; unlike
            // getAppFilesDir, an exception from getExternalFilesDir is not caught here.
            storageRoot = context.getExternalFilesDir("CunStorage");
            if (storageRoot != null) {
                storagePath = new File(storageRoot, module);
                isUseExternal = true;
            }
        }

        // 当外部存储不存在，则转为使用安装包的内部存储
        if (storagePath == null) {
            storageRoot = context.getFilesDir();
            if (storageRoot != null) {
                storageRoot = new File(storageRoot, "CunStorage");
                storagePath = new File(storageRoot, module);
            }
        }

        if (storagePath == null) {
            //如果都获取不到，直接指定目录创建文件
            storageRoot = new File("/data/data/" + context.getPackageName());
            storageRoot = new File(storageRoot, "CunStorage");
            storagePath = new File(storageRoot, module);
        }

        // On failure the returned Pair holds a null path, and isUseExternal may still be true.
        if (!checkDirectory(storagePath)) {
            storagePath = null;
        }

        if (!skipNoMediaFile) {
            buildNoMediaFile(storagePath);
        }

        return new Pair<>(storagePath, isUseExternal);
    }

    /**
     * An existing path counts only if it is a directory; a plain file of that name makes this
     * return false without touching it, unlike buildDirectoryForcible which deletes such a file.
     */
    private static boolean checkDirectory(@Nullable File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            return file.isDirectory();
        }

        return file.mkdirs();
    }

    /**
     * Returns false without writing .nomedia when the directory cannot be made; a failure to
     * create .nomedia itself is only logged, and the result is still true.
     */
    public static boolean buildDirAndNoMediaFile(@NonNull File rootDir) {
        if (!buildDirectoryForcible(rootDir)) {
            return false;
        }

        buildNoMediaFile(rootDir);
        return true;
    }

    /**
     * Deletes a plain file occupying the path and then succeeds if the path exists or mkdirs
     * creates it; a failed delete returns false at once.
     */
    private static boolean buildDirectoryForcible(@NonNull File dir) {
        // 如果该路径已存在同名文件，则需要删除，防止影响下面流程
        if (dir.exists() && dir.isFile() && !dir.delete()) {
            return false;
        }

        return dir.exists() || dir.mkdirs();
    }

    /**
     * A .nomedia file tells media scanners to skip the directory; an existing marker is left alone
     * and a creation error is only logged.
     */
    private static void buildNoMediaFile(@Nullable File mediaDir) {
        if (mediaDir == null) {
            return;
        }

        File mediaFile = new File(mediaDir, ".nomedia");
        if (!mediaFile.exists()) {
            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
    }

    /**
     * 关闭AutoCloseable资源
     */
    public static void closeAutoCloseable(Closeable... resources) {
        // Each non-null resource is closed in argument order, and an exception from one is logged
        // without stopping the rest; a null array and null entries are skipped.
        if (resources == null || resources.length == 0) {
            return;
        }

        for (Closeable res : resources) {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
    }
}
