/*
 * Stores resources in a DiskLruCache under the app cache directory, keyed by the MD5 of the URL.
 * get runs on the caller's thread and reopens the cache when it is missing or closed. save, delete
 * and clear only post messages to a dedicated HandlerThread, and handleMessage does the disk work
 * there in queue order. Because writes are asynchronous, a get right after save can still miss.
 * The booleans that save, delete and clear return only mean the message was queued.
 */
package com.tmall.ighw.cache.datasource;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.jakewharton.disklrucache.DiskLruCache;
import com.tmall.ighw.cache.Request;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.common.storage.IWriteableStorage;
import com.tmall.ighw.common.utility.AndroidUtils;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.common.utility.MimeTypeParser;
import com.tmall.ighw.common.utility.UrlUtils;
import com.tmall.ighw.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 磁盘缓存
 */
public class LocalDataSource implements Handler.Callback, IWriteableStorage<Request, ResourceItem> {
    private static final String TAG = "Disk";

    private static final String RESOURCE_DIR = ".ighw_cache_disk";
    private DiskLruCache mDiskCache;
    /**
     * Upper bound in bytes passed to DiskLruCache.open. Beyond it, least recently used entries are
     * evicted.
     */
    private int mMaxSize;
    private Context mContext;

    private static final String KEY_ITEM = "_res_item";
    private static final String KEY_REQUEST = "_request";

    /**
     * Bound to the background thread's looper. Every write-side operation goes through this
     * handler, so disk writes never overlap.
     */
    private volatile Handler mSaveHandler;
    private static final int SAVE_EVENT = 100;
    private static final int RELEASE_EVENT = 101;
    private static final int DELETE_EVENT = 102;


    public LocalDataSource(Context context, int capacityInBytes) {
        mContext = context;
        mMaxSize = capacityInBytes;
        initDisk();

        // 10 is Android's background thread priority, so disk work yields to the UI.
        HandlerThread handlerThread = new HandlerThread(TAG, 10);
        handlerThread.start();
        mSaveHandler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Returns the subdirectory when it exists or can be created, and falls back to the cache root
     * itself otherwise. It returns null only when the context has no cache directory.
     */
    private static String getDownloadCacheDirectory(Context context, String cacheSubDir) {
        File root = context.getCacheDir();
        if (root == null) {
            return null;
        }

        File cachePath = new File(root, cacheSubDir);
        if (cachePath.exists() || cachePath.mkdirs()) {
            root = cachePath;
        }

        return root.getAbsolutePath();
    }

    /**
     * The app version is passed as the DiskLruCache version, so the library discards the old
     * entries after an upgrade; each entry holds one value. If opening fails, mDiskCache stays
     * null and reads return null.
     */
    private void initDisk() {
        String path = getDownloadCacheDirectory(mContext, RESOURCE_DIR);
        try {
            mDiskCache = DiskLruCache.open(new File(path), AndroidUtils.getAppVersion(mContext), 1, mMaxSize);
        } catch (IOException e) {
            Logger.debug("Cache", TAG, "failed to init: " + e.getMessage());
        }
    }

    /**
     * url的MD5作为key，失败时用hashCode
     */
    private String getKey(String key) {
        try {
            key = IOUtils.hash(key, "MD5");
        } catch (IOException e) {
            key = String.valueOf(key.hashCode());
        }

        return key;
    }

    @Override
    public ResourceItem get(Request request) throws IOException {
        // Reopening here lets reads recover after the cache has been closed, for example after the
        // release event has deleted it.
        if (mDiskCache == null || mDiskCache.isClosed()) {
            initDisk();
        }

        if (mDiskCache == null) {
            return null;
        }

        String key = getKey(request.getUrl());
        DiskLruCache.Snapshot snapshot = mDiskCache.get(key);
        if (snapshot == null) {
            return null;
        }


        // Value 0 of an entry is stored in a file named key.0. If a snapshot exists but that file
        // is gone, the entry is queued for removal and treated as a miss.
        File cahceFile = new File(mDiskCache.getDirectory(), key + ".0");
        if (!cahceFile.exists()) {
            delete(request);
            return null;
        }
        InputStream inputStream = snapshot.getInputStream(0);
        if (inputStream == null) {
            return null;
        }

        return new ResourceItem(inputStream, null, getStorageId(), cahceFile.getPath(),
                MimeTypeParser.getInstance().getMimeType(UrlUtils.getExtension(request.getUrl())));
    }

    @Override
    public boolean save(Request request, ResourceItem response) {
        // Cloning is what places the item in the Bundle. If the clone fails, nothing is queued and
        // save returns false.
        final Message msg = mSaveHandler.obtainMessage(SAVE_EVENT);
        Bundle data = new Bundle();
        data.putParcelable(KEY_REQUEST, request);


        try {
            data.putParcelable(KEY_ITEM, response.clone());
        } catch (CloneNotSupportedException e) {
            return false;
        }

        msg.setData(data);
        msg.sendToTarget();
        return true;

    }

    @Override
    public boolean delete(Request request) {
        final Message msg = mSaveHandler.obtainMessage(DELETE_EVENT);
        Bundle data = new Bundle();
        data.putParcelable(KEY_REQUEST, request);
        msg.setData(data);
        msg.sendToTarget();
        return true;
    }

    @Override
    public int getStorageId() {
        return ResourceItem.TYPE_DISK;
    }


    @Override
    public boolean clear() {
        // Queued saves and deletes are dropped first, so nothing queued before the clear is
        // processed after the cache has been deleted.
        final Message msg = mSaveHandler.obtainMessage(RELEASE_EVENT);
        mSaveHandler.removeMessages(SAVE_EVENT);
        mSaveHandler.removeMessages(DELETE_EVENT);
        msg.sendToTarget();
        return true;
    }


    /**
     * Runs only on the handler thread. It copies the item's stream into value 0 of an editor in 1
     * KB chunks. edit returns null while another edit of the same key is open, and the save is
     * then skipped. Any exit before commit, including an IOException or a null stream, aborts the
     * editor so no entry is left half written.
     */
    private void saveToDisk(Request request, ResourceItem response) {
        if (mDiskCache == null || mDiskCache.isClosed()) {
            return;
        }

        InputStream is = null;
        OutputStream os = null;
        DiskLruCache.Editor editor = null;
        boolean committed = false;
        try {
            editor = mDiskCache.edit(getKey(request.getUrl()));
            if (editor == null) {
                return;
            }

            os = editor.newOutputStream(0);
            is = response.getInputStream();

            if (is == null || os == null) {
                return;
            }

            os = new BufferedOutputStream(os);
            is = new BufferedInputStream(is);

            byte[] buffer = new byte[1024];
            int readed;
            while ((readed = is.read(buffer)) != -1) {
                os.write(buffer, 0, readed);
            }

            os.flush();
            committed = true;
            editor.commit();
        } catch (IOException e) {

            Logger.error("Cache", TAG, "saveToDisk failed. " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
            if (editor != null && !committed) {
                try {
                    editor.abort();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        switch (msg.what) {
            case SAVE_EVENT: {
                Bundle data = msg.getData();
                if (data != null) {
                    ResourceItem item = data.getParcelable(KEY_ITEM);
                    saveToDisk(data.getParcelable(KEY_REQUEST), item);
                }

                return true;
            }

            case RELEASE_EVENT: {
                if (mDiskCache != null) {
                    try {
                        // DiskLruCache.delete closes the cache and removes its files. Saves are
                        // then ignored because saveToDisk sees a closed cache, until the next get
                        // reopens an empty one through initDisk.
                        mDiskCache.delete();
                    } catch (IOException e) {
                        // ignore
                    }
                }


                return true;
            }

            case DELETE_EVENT: {
                if (mDiskCache != null) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Request request = data.getParcelable(KEY_REQUEST);
                        try {
                            mDiskCache.remove(getKey(request.getUrl()));
                        } catch (IOException e) {
                        }
                    }

                }

                return true;
            }

            default:
                return false;
        }
    }
}
