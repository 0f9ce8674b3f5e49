/*
 * Keeps one module's files in its own directory, mapping a caller key (plus an optional secondary
 * key and extension) to a file name, and optionally wrapping every stream in AES filter streams.
 * The constructor loads the keys and calls init, which picks the directory and registers the
 * module with DiscCacheManager; until that succeeds, checkInit retries init on each call. Each
 * key-based operation resolves its file the same way, through getHashDir for the directory and
 * base name and generatorFileName for the final name, so reads, writes, listing, renaming and
 * removal all agree. It also resolves public external directories behind a permission request and
 * registers image and video files with MediaStore and the media scanner.
 */
package com.taobao.cun.bundle.foundation.storage.impl;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.storage.ConfigManager;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.cache.DiscCacheManager;
import com.taobao.cun.bundle.foundation.storage.callback.StorageServiceResultCallback;
import com.taobao.cun.bundle.foundation.storage.constant.IPublicDirectoryType;
import com.taobao.cun.bundle.foundation.storage.filterstream.AESDeFilterInputStream;
import com.taobao.cun.bundle.foundation.storage.filterstream.AESEnFilterOutputStream;
import com.taobao.cun.bundle.foundation.storage.processor.IEncryptDecryptProcessor;
import com.taobao.cun.bundle.foundation.storage.util.StorageUtil;
import com.taobao.cun.util.ByteArrayPool;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.MD5Helper;
import com.taobao.cun.util.StringUtil;
import com.taobao.runtimepermission.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class ExFileStorageImpl implements IExFileStorage {

    /**
     * Maps an accepted MIME type to a media category. notifyMediaScannerScanFile rejects any type
     * that is not a key here, and insertImage uses the category to pick the MediaStore table, so
     * only the image and video types listed below reach the media store.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put("image/jpeg", "image");
        MIME_TYPES.put("image/png", "image");
        MIME_TYPES.put("video/mp4", "video");
    }

    private final StorageOption mStorageOption;
    /**
     * AES key and IV, each exactly 16 bytes when encryption is on and null otherwise; both are
     * handed to every filter stream this class creates.
     */
    private final byte[] secretKey;
    private final byte[] ivParaKey;
    /**
     * Prefix that separates users' files when userIsolation is set; empty otherwise and then not
     * written into names at all.
     */
    private final String mUserId;
    /**
     * Root directory picked by init; it stays null while no directory could be found, and every
     * checked operation first retries init.
     */
    private File mDirectory;


    /**
     * Key problems fail fast: a missing processor throws IllegalStateException and bad key lengths
     * throw IllegalArgumentException. A failed directory lookup does not throw; it only leaves
     * mDirectory null.
     */
    public ExFileStorageImpl(@NonNull StorageOption storageOption) throws IllegalArgumentException {
        this.mStorageOption = storageOption;
        // The user id is read once here, so files written later are tied to the user current at
        // construction time.
        this.mUserId = storageOption.userIsolation ? StorageUtil.getCurrentUserId() : "";
        if (storageOption.encrypt) {
            IEncryptDecryptProcessor processor = ConfigManager.getInstance().getEncryDecryProcessor();
            if (processor != null) {
                this.secretKey = processor.getSecretKey();
                this.ivParaKey = processor.getIvParaKey();
                if (!checkSecretKeyLegal(secretKey, ivParaKey)) {
                    throw new IllegalArgumentException("Plz set legal 16 bytes secret key in IEncryptDecryptProcessor!");
                }
            } else {
                throw new IllegalStateException("Plz set EncryptDecryptProcessor in bundles_config.ini file!");
            }
        } else {
            this.secretKey = null;
            this.ivParaKey = null;
        }
        // The result is ignored on purpose in effect: checkInit will call init again on the next
        // operation if no directory was found now.
        init();
    }

    /**
     * Both arrays must be non-null and exactly 16 bytes; for example a 32-byte key or a 15-byte IV
     * is rejected.
     */
    private boolean checkSecretKeyLegal(@Nullable byte[] secretKey, @Nullable byte[] ivParaKey) {
        return secretKey != null
                && secretKey.length == 16
                && ivParaKey != null
                && ivParaKey.length == 16;
    }


    /**
     * Also triggers a directory lookup when none has succeeded yet, so a true result means later
     * calls have a directory.
     */
    @Override
    public boolean isInitComplete() {
        return checkInit();
    }

    /**
     * True when the principal file (no secondary key, no extension) exists, or failing that when
     * any file with a secondary key exists for this key.
     */
    @Override
    public boolean containFile(@NonNull String key) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, null, null);
            File destFile = new File(subDir, optimizedFileName);
            if (destFile.exists()) {
                return true;
            } else {
                // With a null postfix every secondary-key file counts, whatever its extension.
                return listSecondaryKeys(key, null).size() > 0;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks only the one exact name built from the three parts; an absent extension means a name
     * with no dot suffix.
     */
    @Override
    public boolean containFile(@NonNull String key, @Nullable String secondaryKey, @Nullable String extension) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, secondaryKey, extension);
            File destFile = new File(subDir, optimizedFileName);
            return destFile.exists();
        } else {
            return false;
        }
    }

    /**
     * Returns the secondary keys stored beside this key, empty when none exist or no directory is
     * available. Files are first filtered by name prefix and optional suffix, then a regex pulls
     * out the part after the prefix and its underscore. The principal file has no underscore after
     * the prefix, so it never appears in the result.
     */
    @Override
    @NonNull
    public List<String> listSecondaryKeys(@NonNull final String key, @Nullable final String postfix) {
        List<String> result = new ArrayList<String>();
        if (!checkInit()) {
            return result;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            //principal fileName form: keyMd5Hash OR userId_keyMd5Hash
            StringBuilder builder = new StringBuilder();
            if (mStorageOption.userIsolation) {
                builder.append(mUserId).append('_');
            }
            // Must match the start of generatorFileName output, i.e. user id and underscore when
            // isolated, then the hash.
            final String prefix = builder.append(hash).toString();
            final String[] files = subDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (TextUtils.isEmpty(postfix)) {
                        return filename.startsWith(prefix);
                    } else {
                        return filename.startsWith(prefix) && filename.endsWith(postfix);
                    }
                }
            });
            // Pattern.quote makes dots and other characters in the prefix and postfix literal.
            // Example with prefix "u1_3f9a" and file "u1_3f9a_thumb.jpg": postfix "jpg" yields
            // "thumb", while a null postfix yields "thumb.jpg", since the extension is then kept
            // in the secondary key.
            if (files != null && files.length > 0) {
                //principal fileName form: keyMd5Hash OR userId_keyMd5Hash
                //so secondaryKey in Group.2
                Pattern pattern = Pattern.compile(TextUtils.isEmpty(postfix)
                        ? String.format("^(%s_(.*))$", Pattern.quote(prefix)) :
                        String.format("^(%s_(.*)\\.%s)$", Pattern.quote(prefix), Pattern.quote(postfix)));
                for (String fileName : files) {
                    Matcher matcher = pattern.matcher(fileName);
                    if (matcher.matches()) {
                        // Group 2 is the inner capture, the text between the prefix's underscore
                        // and the optional ".postfix".
                        result.add(matcher.group(2));
                    }
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Deletes the principal file and every secondary-key file for the key, returning true whenever
     * the directory resolved, even if nothing existed.
     */
    @Override
    public boolean removeFile(@NonNull String key) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            //form: keyMd5Hash OR userId_keyMd5Hash
            String optimizedFileName = generatorFileName(hash, null, null);
            File destFile = new File(subDir, optimizedFileName);
            // The cache record is dropped before the file is deleted, for each name removed.
            DiscCacheManager.removeFile(mStorageOption.moduleName, destFile);
            StorageUtil.deleteAllFiles(destFile);
            // Secondary keys are listed with a null postfix, so they still carry their extension;
            // passing e.g. "thumb.jpg" back into generatorFileName with a null extension rebuilds
            // the full name "…_thumb.jpg", and extensioned files are removed too.
            List<String> secondaryKeys = listSecondaryKeys(key, null);
            for (String secondaryKey : secondaryKeys) {
                //form: keyMd5Hash_secondaryKey OR userId_keyMd5Hash_secondaryKey
                optimizedFileName = generatorFileName(hash, secondaryKey, null);
                destFile = new File(subDir, optimizedFileName);
                DiscCacheManager.removeFile(mStorageOption.moduleName, destFile);
                StorageUtil.deleteAllFiles(destFile);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeFile(@NonNull String key, @Nullable String secondaryKey, @Nullable String extension) {
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, secondaryKey, extension);
            File destFile = new File(subDir, optimizedFileName);
            DiscCacheManager.removeFile(mStorageOption.moduleName, destFile);
            StorageUtil.deleteAllFiles(destFile);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the module's cache records, then deletes every entry under the root, including the
     * two-character hash subdirectories and the files of every user id.
     */
    @Override
    public boolean removeAllFiles() {
        if (!checkInit()) {
            return false;
        }
        DiscCacheManager.clear(mStorageOption.moduleName);
        File[] fileArray = mDirectory.listFiles();
        for (File file : fileArray) {
            StorageUtil.deleteAllFiles(file);
        }
        return true;
    }

    /**
     * Opens the principal file for reading, decrypting when encryption is on; the caller owns and
     * must close the stream. A missing or unreadable file is logged and gives null.
     */
    @Override
    @Nullable
    public InputStream getInputStream(@NonNull String key) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, null, null);
            File destFile = new File(subDir, optimizedFileName);
            // The access is recorded before opening, so it happens even when the open then fails.
            DiscCacheManager.updateFile(mStorageOption.moduleName, destFile);
            FileInputStream fis = null;
            InputStream result = null;
            try {
                fis = new FileInputStream(destFile);
                if (mStorageOption.encrypt) {
                    result = new AESDeFilterInputStream(fis, secretKey, ivParaKey);
                } else {
                    result = fis;
                }
            } catch (Exception e) {
                Logger.log(e);
                // Closes the raw stream if building the decrypting wrapper threw after the file
                // was already open.
                StorageUtil.closeAutoCloseable(fis);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Same as the single-key form but for the name built from all three parts.
     */
    @Override
    @Nullable
    public InputStream getInputStream(@NonNull String key, @Nullable String secondaryKey, @Nullable String extension) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, secondaryKey, extension);
            File destFile = new File(subDir, optimizedFileName);
            DiscCacheManager.updateFile(mStorageOption.moduleName, destFile);
            FileInputStream fis = null;
            InputStream result = null;
            try {
                fis = new FileInputStream(destFile);
                if (mStorageOption.encrypt) {
                    result = new AESDeFilterInputStream(fis, secretKey, ivParaKey);
                } else {
                    result = fis;
                }
            } catch (Exception e) {
                Logger.log(e);
                StorageUtil.closeAutoCloseable(fis);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Opening truncates an existing file. No cache update happens here; notifyFileUpdate does
     * that, and saveInputStream calls it after writing.
     */
    @Override
    @Nullable
    public OutputStream getOutputStream(@NonNull String key) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, null, null);
            File destFile = new File(subDir, optimizedFileName);
            FileOutputStream fos = null;
            OutputStream result = null;
            try {
                // FileOutputStream creates the file if absent; the subdirectory was already made
                // by getHashDir.
                fos = new FileOutputStream(destFile);
                if (mStorageOption.encrypt) {
                    result = new AESEnFilterOutputStream(fos, secretKey, ivParaKey);
                } else {
                    result = fos;
                }
            } catch (Exception e) {
                Logger.log(e);
                StorageUtil.closeAutoCloseable(fos);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Records the principal file with DiscCacheManager after a caller finished writing through
     * getOutputStream. It skips checkInit, so it relies on an earlier successful call.
     */
    @Override
    public void notifyFileUpdate(@NonNull String key) {
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, null, null);
            File destFile = new File(subDir, optimizedFileName);
            DiscCacheManager.updateFile(mStorageOption.moduleName, destFile);
        }
    }

    @Override
    @Nullable
    public OutputStream getOutputStream(@NonNull String key, @Nullable String secondaryKey, @Nullable String extension) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, secondaryKey, extension);
            File destFile = new File(subDir, optimizedFileName);
            FileOutputStream fos = null;
            OutputStream result = null;
            try {
                fos = new FileOutputStream(destFile);
                if (mStorageOption.encrypt) {
                    result = new AESEnFilterOutputStream(fos, secretKey, ivParaKey);
                } else {
                    result = fos;
                }
            } catch (Exception e) {
                Logger.log(e);
                StorageUtil.closeAutoCloseable(fos);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Same as the single-key form, for the name built from all three parts.
     */
    @Override
    public void notifyFileUpdate(@NonNull String key, @Nullable String secondaryKey, @Nullable String extension) {
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, secondaryKey, extension);
            File destFile = new File(subDir, optimizedFileName);
            DiscCacheManager.updateFile(mStorageOption.moduleName, destFile);
        }
    }

    /**
     * Copies the whole input into the principal file, returning true only if every read and write
     * succeeded. The output stream is closed in finally, but the input stream is left open for the
     * caller.
     */
    @Override
    public boolean saveInputStream(@NonNull String key, @NonNull InputStream inputStream) {
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            // Passing null secondary key and extension produces the same name as the principal
            // file.
            OutputStream outputStream = getOutputStream(key, null, null);
            if (outputStream == null) {
                return false;
            }
            boolean result = false;
            // Data moves in chunks of up to 4096 bytes; each write uses only the count the read
            // returned.
            byte[] buffer = ByteArrayPool.getInstance().getBuf(4096);
            try {
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                result = true;
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                StorageUtil.closeAutoCloseable(outputStream);
            }
            // The cache record is updated whether or not copying succeeded.
            String optimizedFileName = generatorFileName(hash, null, null);
            File destFile = new File(subDir, optimizedFileName);
            DiscCacheManager.updateFile(mStorageOption.moduleName, destFile);
            return result;
        } else {
            return false;
        }
    }

    /**
     * Same flow as the single-key form, writing to the name built from all three parts.
     */
    @Override
    public boolean saveInputStream(@NonNull String key, @Nullable String secondaryKey,
            @Nullable String extension, @NonNull InputStream inputStream) {
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            OutputStream outputStream = getOutputStream(key, secondaryKey, extension);
            if (outputStream == null) {
                return false;
            }
            boolean result = false;
            byte[] buffer = ByteArrayPool.getInstance().getBuf(4096);
            try {
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                result = true;
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                StorageUtil.closeAutoCloseable(outputStream);
            }
            String optimizedFileName = generatorFileName(hash, secondaryKey, extension);
            File destFile = new File(subDir, optimizedFileName);
            DiscCacheManager.updateFile(mStorageOption.moduleName, destFile);
            return result;
        } else {
            return false;
        }
    }


    /**
     * Returns the absolute path only if the file exists, else null; the access is recorded either
     * way. When encryption is on, the file at this path holds encrypted bytes.
     */
    @Override
    @Nullable
    public String getFilePath(@NonNull String key) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, null, null);
            File destFile = new File(subDir, optimizedFileName);
            DiscCacheManager.updateFile(mStorageOption.moduleName, destFile);
            return destFile.exists() ? destFile.getAbsolutePath() : null;
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public String getFilePath(@NonNull String key, @Nullable String secondaryKey, @Nullable String extension) {
        if (!checkInit()) {
            return null;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String optimizedFileName = generatorFileName(hash, secondaryKey, extension);
            File destFile = new File(subDir, optimizedFileName);
            DiscCacheManager.updateFile(mStorageOption.moduleName, destFile);
            return destFile.exists() ? destFile.getAbsolutePath() : null;
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when no path resolves or the file is missing; otherwise the on-disk size, which
     * under encryption is the size of the encrypted data.
     */
    @Override
    public long getFileLength(@NonNull String key) {
        String path = getFilePath(key);
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        return file.exists() ? file.length() : -1;
    }

    @Override
    public long getFileLength(@NonNull String key, @Nullable String secondaryKey, @Nullable String extension) {
        String path = getFilePath(key, secondaryKey, extension);
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        return file.exists() ? file.length() : -1;
    }

    /**
     * Changes only the extension of a stored file, e.g. "tmp" to "jpg" renames "…_k.tmp" to
     * "…_k.jpg".
     */
    @Override
    public boolean renameFile(@NonNull String key, @Nullable String secondaryKey,
            @Nullable String oldExtension, @Nullable String newExtension) {
        // Equal extensions count as success at once, with no directory check and no disk access.
        if (StringUtil.equals(oldExtension, newExtension)) {
            return true;
        }
        if (!checkInit()) {
            return false;
        }
        Pair<File, String> dirs = getHashDir(key);
        File subDir = dirs.first;
        String hash = dirs.second;
        if (subDir != null && !TextUtils.isEmpty(hash)) {
            String oldOptimizedFileName = generatorFileName(hash, secondaryKey, oldExtension);
            File oldDestFile = new File(subDir, oldOptimizedFileName);
            String newOptimizedFileName = generatorFileName(hash, secondaryKey, newExtension);
            File newDestFile = new File(subDir, newOptimizedFileName);
            // On failure the cache records are left as they were and false is returned.
            boolean result = oldDestFile.renameTo(newDestFile);
            if (result) {
                DiscCacheManager.removeFile(mStorageOption.moduleName, oldDestFile);
                DiscCacheManager.updateFile(mStorageOption.moduleName, newDestFile);
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * Finds the module's root directory and registers it with DiscCacheManager, returning whether
     * one was found.
     */
    private boolean init() {
        Pair<File, Boolean> dir = null;
        //prefer to find file dir in package internal file directory
        if (!mStorageOption.userVisible) {
            // Files not meant to be seen by the user go to the app's private files directory
            // first.
            dir = StorageUtil.getAppFilesDir(CunAppContext.getApplication(), mStorageOption.moduleName, ConfigManager.getInstance().getAppName(), true);
        }
        //find fail, fall back to the storage files directory
        if (dir == null || dir.first == null) {
            // Fallback when the private directory is skipped or not found; the userVisible flag is
            // passed on.
            dir = StorageUtil.getStorageFilesDir(CunAppContext.getApplication(), mStorageOption.moduleName,
                    ConfigManager.getInstance().getAppName(), true, mStorageOption.userVisible);
        }
        if (dir != null) {
            mDirectory = dir.first;
            if (mDirectory != null) {
                // The second value of the pair selects the limit: true uses maxExternalCacheSize,
                // false uses maxInternalCacheSize.
                DiscCacheManager.registerExStorageModule(mStorageOption.moduleName, mDirectory, dir.second ?
                        mStorageOption.maxExternalCacheSize : mStorageOption.maxInternalCacheSize);
            }
        }
        return mDirectory != null;
    }

    /**
     * Lazy retry: init runs again on every call while mDirectory is still null.
     */
    private boolean checkInit() {
        return mDirectory != null || init();
    }

    /**
     * Resolves the directory and base name for a key. The result is (null, null) when the
     * subdirectory cannot be built; every caller treats a null directory or empty name as failure.
     */
    @NonNull
    private Pair<File, String> getHashDir(@NonNull String key) {
        if (mStorageOption.userVisible) {
            // User-visible files sit directly in the root under the raw key, so the key must
            // itself be a usable file name.
            return new Pair<File, String>(mDirectory, key);
        }
        String hash = MD5Helper.md5(key);
        // The first two characters of the MD5 spread files over subdirectories; a hash starting
        // "3f" goes into root/3f/.
        File subDir = new File(mDirectory, hash.substring(0, 2));
        // The subdirectory is made on demand, so even read-only calls create it.
        if (StorageUtil.buildDirAndNoMediaFile(subDir)) {
            return new Pair<File, String>(subDir, hash);
        } else {
            return new Pair<File, String>(null, null);
        }
    }

    /**
     * Builds names as [userId_]hash[_secondaryKey][.extension]; empty strings count as absent.
     * With user "u1", hash "3f9a", secondary "thumb" and extension "jpg" the name is
     * "u1_3f9a_thumb.jpg"; with neither extra part it is "u1_3f9a".
     */
    private String generatorFileName(String hash, @Nullable String secondaryKey, @Nullable String extension) {
        StringBuilder sb = new StringBuilder();
        if (mStorageOption.userIsolation) {
            sb.append(mUserId).append('_');
        }
        sb.append(hash);
        if (!TextUtils.isEmpty(secondaryKey)) {
            sb.append('_').append(secondaryKey);
        }
        if (!TextUtils.isEmpty(extension)) {
            sb.append('.').append(extension);
        }
        return sb.toString();
    }


    /**
     * Synchronous form: returns the public directory for the type with an app-named subfolder,
     * created if needed. It returns null without asking for permission when storage permission is
     * missing, or when the folder cannot be created.
     */
    @Override
    @Nullable
    public String getExternalStoragePublicDirectory(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        Application context = CunAppContext.getApplication();
        if (context == null) {
            return null;
        }
        if (!StorageUtil.hasExternalStoragePermission(context)) {
            return null;
        }

        File file = Environment.getExternalStoragePublicDirectory(type);
        // The subfolder is named after the configured app name.
        File destPubDir = file != null ? new File(file, ConfigManager.getInstance().getAppName()) : null;
        return destPubDir != null && (destPubDir.exists() || destPubDir.mkdirs()) ? destPubDir.getAbsolutePath() : null;
    }

    /**
     * Asks for write permission first and reports through the callback: 10002 without an
     * Application, 10003 when the folder cannot be resolved, 10004 when permission is denied after
     * a toast is shown. An empty type throws in debug mode and otherwise fails with 10001.
     */
    @Override
    public void getExternalStoragePublicDirectory(@IPublicDirectoryType final String type, @NonNull final StorageServiceResultCallback<String> callback) {
        if (!TextUtils.isEmpty(type)) {
            final Context context = CunAppContext.getApplication();
            if (context == null) {
                callback.onStorageServiceFailure(10002, "Application不可为空");
                return;
            }
            PermissionUtil
                    .buildPermissionTask(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationalStr("保存文件需要使用您的存储访问权限")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            File file = Environment.getExternalStoragePublicDirectory(type);
                            File destPubDir = file != null ? new File(file, ConfigManager.getInstance().getAppName())
                                    : null;
                            String path = destPubDir != null && (destPubDir.exists() || destPubDir.mkdirs()) ?
                                    destPubDir.getAbsolutePath() : null;
                            if (TextUtils.isEmpty(path)) {
                                callback.onStorageServiceFailure(10003,
                                        "SD不存在，请检查SD卡");
                            } else {
                                callback.onStorageServiceSuccess(path);
                            }
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "请到设置中开启存储访问权限", Toast.LENGTH_LONG).show();
                            callback.onStorageServiceFailure(10004,
                                    "无存储卡访问权限");
                        }
                    })
                    .execute();
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalArgumentException();
            }
            callback.onStorageServiceFailure(10001, "类型参数不可为空");
        }
    }


    /**
     * Like the other callback form, but the subfolder is the given directoryName instead of the
     * app name.
     */
    @Override
    public void getExternalStoragePublicDirectory(final String type, final String directoryName,
            @NonNull final StorageServiceResultCallback<String> callback) {
        if (!TextUtils.isEmpty(type)) {
            final Context context = CunAppContext.getApplication();
            if (context == null) {
                callback.onStorageServiceFailure(10002, "Application不可为空");
                return;
            }
            PermissionUtil
                    .buildPermissionTask(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationalStr("保存文件需要使用您的存储访问权限")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            File file = Environment.getExternalStoragePublicDirectory(type);
                            // A blank directoryName gives no subfolder, so the path is null and
                            // the branch below takes over.
                            File destPubDir = file != null && StringUtil.isNotBlank(directoryName) ? new File(file,
                                    directoryName)
                                    : null;
                            String path = destPubDir != null && (destPubDir.exists() || destPubDir.mkdirs()) ?
                                    destPubDir.getAbsolutePath() : null;
                            if (TextUtils.isEmpty(path)) {
                                // If the subfolder cannot be used, the bare public directory is
                                // reported instead when it exists.
                                if (file != null && file.exists()) {
                                    callback.onStorageServiceSuccess(file.getPath());
                                } else {
                                    callback.onStorageServiceFailure(10003,
                                            "SD不存在，请检查SD卡");
                                }
                            } else {
                                callback.onStorageServiceSuccess(path);
                            }
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请到设置中开启存储访问权限", Toast.LENGTH_LONG).show();
                    callback.onStorageServiceFailure(10004,
                            "无存储卡访问权限");
                }
            }).execute();
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalArgumentException();
            }
            callback.onStorageServiceFailure(10001, "类型参数不可为空");
        }
    }

    /**
     * Registers an existing regular file with MediaStore and then asks the media scanner to scan
     * it. Missing files, directories, and MIME types absent from MIME_TYPES are ignored silently,
     * as is a missing Application.
     */
    @Override
    public void notifyMediaScannerScanFile(@Nullable File file, @NonNull String mimeType, boolean inPublicDir) {
        if (file == null || !file.exists() || file.isDirectory() || TextUtils.isEmpty(mimeType)
                || !MIME_TYPES.containsKey(mimeType)) {
            return;
        }
        Context context = CunAppContext.getApplication();
        if (context == null) {
            return;
        }
        insertImage(context.getContentResolver(), file.getName(), file.getAbsolutePath(), mimeType, inPublicDir);
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                null);
    }


    /**
     * Inserts one MediaStore row with title, file path and MIME type. inPublicDir picks the
     * external table, otherwise the internal one. A category with no table leaves the uri null and
     * nothing is inserted; insert errors are logged, not thrown.
     */
    private static void insertImage(ContentResolver resolver, String displayName, String filePath, String mimeType,
            boolean inPublicDir) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", displayName);
        localContentValues.put(MediaStore.MediaColumns.DATA, filePath);
        localContentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

        Uri localUri = null;
        String type = MIME_TYPES.get(mimeType);
        if ("image".equals(type)) {
            localUri = inPublicDir ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
            localUri = inPublicDir ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
            localUri = inPublicDir ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        }

        if (localUri != null) {
            try {
                resolver.insert(localUri, localContentValues);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}
