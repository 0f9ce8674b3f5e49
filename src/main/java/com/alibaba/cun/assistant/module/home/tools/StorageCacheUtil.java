/*
 * Caches serializable objects in a file storage obtained from the platform StorageService, with
 * blocking and background versions of both read and write. A process-wide instance comes from
 * getInstance, and the storage itself is created lazily on first use. The async methods run the
 * storage call on a background thread. They then post its callback to the main thread through a
 * Handler bound to the main looper, so callers may touch views inside the callback.
 */
package com.alibaba.cun.assistant.module.home.tools;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.IVFSStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.network.ThreadPool;

import java.io.Serializable;

public class StorageCacheUtil{
    private static StorageCacheUtil instance;

    /**
     * Bound to the main looper in the constructor, so posts always land on the UI thread,
     * whichever thread builds the instance.
     */
    private Handler handler;
    private IVFSStorage ivfsStorage;
    private static final String BUNDLE_NAME="CUN_PARTNER_HOME";

    public StorageCacheUtil() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized on the instance so that concurrent first calls from the background pool create
     * only one storage.
     */
    public synchronized  IVFSStorage getIVFSStorage() {
        if(ivfsStorage == null){
            ivfsStorage = BundlePlatform.getService(StorageService.class).createFileStorage(new StorageOption(true, true, BUNDLE_NAME));
        }
        return ivfsStorage;
    }

    public static synchronized StorageCacheUtil getInstance() {
        if (instance == null) {
            instance = new StorageCacheUtil();
        }

        return instance;
    }

    /**
     * Runs the file-storage read on the calling thread and blocks it until the read finishes.
     */
    public <T extends Serializable> T getObjectValue(String key, Class<T> t) {
        return getIVFSStorage().getObject(key, t);
    }

    public <T extends Serializable> void getObjectValueByAsync(final String key, final Class<T> t, final IVFSStorage.OnObjectGetCallback<T>
            callback) {
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                getIVFSStorage().getObject(key, t, new IVFSStorage.OnObjectGetCallback<T>() {
                    @Override
                    public void onObjectGet(@NonNull final String s, final T o) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback must be non-null. It runs on the main thread with
                                // the key and the loaded object.
                                callback.onObjectGet(s, o);
                            }
                        });
                    }
                });
            }
        });
    }

    public <T extends Serializable>  boolean setObjectValue(String key, T value) {
       return getIVFSStorage().saveObject(key, value);
    }

    /**
     * The save result comes back through the get-style callback: onObjectGet receives the key and
     * the boxed success flag. A null callback skips the post.
     */
    public <T extends Serializable> void setObjectValueByAsync(final String key, final T value, final IVFSStorage.OnObjectGetCallback
            callback) {

        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                getIVFSStorage().saveObject(key, value, new IVFSStorage.OnObjectSaveCallback() {
                    @Override
                    public void onObjectSave(@NonNull final String key, final boolean isSave) {
                        if (callback != null){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onObjectGet(key, isSave);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
