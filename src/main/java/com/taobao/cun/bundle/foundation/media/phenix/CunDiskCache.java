/*
 * Adapts the cun ex-file storage to Phenix's DiskCache interface. Each URL is a primary key, and
 * each catalog number, written as a decimal string, is its secondary key. The storage is created
 * lazily by ensureExFileCache. Every read, write or removal passes through that check first and
 * returns null, -1, false or an empty array when storage is unavailable or the URL is empty. The
 * module name, encryption flag and size limits are read only when the storage is created.
 */
package com.taobao.cun.bundle.foundation.media.phenix;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.manager.MediaGlobalManager;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.util.Logger;
import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.entity.ResponseData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * a phenix disk cache backed by the cun ex-file storage
 */
final class CunDiskCache implements DiskCache {
    private static final String TAG = "CunDiskCache";
    private final int mPriority;
    private final String mStorageModuleName;
    /**
     * The default external limit is 40 MB. maxSize only matters if it is called before the storage
     * is created, because the value is copied into the storage options just once.
     */
    private volatile int mMaxSize = 40 * 1024 * 1024;
    private IExFileStorage mExFileStorage;

    /*package*/CunDiskCache(int thePriority, String theStorageModuleName) {
        mPriority = thePriority;
        mStorageModuleName = theStorageModuleName;
    }


    /**
     * Reports whether storage exists and creates it at most once. If the service returns null, the
     * field stays null and creation is attempted again on the next call.
     */
    private boolean ensureExFileCache() {
        // logic: 1. return quickly if the storage is already created
        // 2. otherwise create it just once under the lock (double check)
        if (mExFileStorage == null){
            synchronized (this) {
                if (mExFileStorage == null) {
                    StorageService service = BundlePlatform.getService(StorageService.class);
                    StorageOption.Builder builder = new StorageOption.Builder();

                    // Encryption follows the global photo setting at creation time. Internal space
                    // is fixed at 1 MB, while external space uses mMaxSize.
                    builder.setModuleName(mStorageModuleName)
                            .setEncrypt(MediaGlobalManager.getInstance().isEncryptPhoto())
                            .setUserIsolation(false)
                            .setUserVisible(false)
                            .setMaxInternalCacheSize(1024 * 1024)
                            .setMaxExternalCacheSize(mMaxSize);

                    mExFileStorage = service.createExFileStorage(builder.build());
                }
            }
        }
        return mExFileStorage != null;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public boolean open(Context context) {
        return ensureExFileCache();
    }

    @Override
    public void maxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public boolean close() {
        // Nothing is released: the storage stays usable after this call, and false is returned.
        return false;
    }

    @Override
    public void clear() {
        if (ensureExFileCache()){
            UnitedLog.i(TAG, "remove alivfs cache module(%s)", mStorageModuleName);
            mExFileStorage.removeAllFiles();
        }
    }

    @Override
    public boolean isSupportCatalogs() {
        return true;
    }

    @Override
    public ResponseData get(String url, int catalog) {
        ResponseData data;
        if (ensureExFileCache() && !TextUtils.isEmpty(url)) {
            long length = mExFileStorage.getFileLength(url, String.valueOf(catalog), null);
            // A zero or negative length counts as a miss, so an empty entry is never handed to
            // Phenix.
            if (length > 0) {
                InputStream inputStream = mExFileStorage.getInputStream(url, String.valueOf(catalog), null);
                if (inputStream != null) {
                    UnitedLog.d(TAG, "CunDisk read data, result=%B, length=%d, key=%s, catalog=%d", true, length, url, catalog);
                    // The long file length is narrowed to int for ResponseData.
                    data = new ResponseData(inputStream, (int) length);
                } else {
                    data = null;
                }
            } else {
                data = null;
            }
        } else {
            data = null;
        }

        return data;
    }

    @Override
    public long getLength(String url, int catalog) {
        if (ensureExFileCache() && !TextUtils.isEmpty(url)) {
            return mExFileStorage.getFileLength(url, String.valueOf(catalog), null);
        } else {
            // -1 means no length is available, because the storage is missing or the URL is empty.
            return -1;
        }
    }

    @Override
    public boolean put(String url, int catalog, InputStream inputStream) {
        boolean done = ensureExFileCache() && !TextUtils.isEmpty(url) && inputStream != null;

        if (done){
            done = mExFileStorage.saveInputStream(url, String.valueOf(catalog), null, inputStream);
        }

        return done;
    }

    @Override
    public boolean put(String url, int catalog, byte[] data, int off, int len) {
        InputStream inputStream;
        // Only the slice from off to off + len is written. Null data or a len of zero or less
        // returns false without touching storage.
        if (data != null && len > 0) {
            inputStream = new ByteArrayInputStream(data, off, len);
        } else {
            inputStream = null;
        }
        return !TextUtils.isEmpty(url) && inputStream != null && put(url, catalog, inputStream);
    }

    @Override
    public boolean remove(String url, int catalog) {
        return ensureExFileCache() && !TextUtils.isEmpty(url) && mExFileStorage.removeFile(url, String.valueOf(catalog), null);
    }

    @Override
    public int[] getCatalogs(String url) {
        int[] catalogs;
        if (ensureExFileCache() && !TextUtils.isEmpty(url)) {
            // Every secondary key under the URL is expected to be a decimal catalog string as
            // written by put.
            List<String> keys = mExFileStorage.listSecondaryKeys(url, null);
            if (keys.size() > 0) {
                catalogs = new int[keys.size()];
                for (int i = 0, size = keys.size(); i < size; ++i) {
                    try {
                        int catalog = Integer.parseInt(keys.get(i));
                        catalogs[i] = catalog;
                    } catch (NumberFormatException e) {
                        // A key that is not a number is logged and its slot keeps the default 0,
                        // so the array length always equals the number of keys.
                        Logger.log(e);
                    }
                }
            } else {
                catalogs = new int[0];
            }
        } else {
            catalogs = new int[0];
        }
        return catalogs;
    }

    @Override
    public String toString() {
        return  new StringBuilder("CunDiskCache")
                .append('(')
                .append(Integer.toHexString(hashCode()))
                .append(", name@")
                .append(mStorageModuleName)
                .append(')').toString();
    }
}
