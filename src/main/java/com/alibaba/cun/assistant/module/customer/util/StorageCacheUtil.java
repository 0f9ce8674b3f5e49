/*
 * Lazily created singleton over a file-backed IVFSStorage for the customer module, offering
 * synchronous and asynchronous object reads and writes. The asynchronous variants run the storage
 * call on a background thread through ThreadPool, then post the result to a Handler bound to the
 * main looper, so caller callbacks run on the UI thread. The storage instance is created on first
 * use under the instance lock and shared by all calls.
 */
package com.alibaba.cun.assistant.module.customer.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.IVFSStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.network.ThreadPool;

import java.io.Serializable;

public class StorageCacheUtil {

    private static final String BUNDLE_NAME = "CUN_PARTNER_CUSTOMER";

    private static StorageCacheUtil instance;
    private IVFSStorage ivfsStorage;
    /**
     * Bound to the main looper when the singleton is built, so posted runnables run on the UI
     * thread no matter which thread started the async call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public synchronized IVFSStorage getIVFSStorage() {

        if (ivfsStorage == null) {
            // Created once; getIVFSStorage is synchronized, so concurrent background calls cannot
            // each create their own storage.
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
     * 同步读取
     * @param key
     * @param t
     * @param <T>
     */
    public <T extends Serializable> T getObjectValue(String key, Class<T> t) {
        // Runs the read on the calling thread and returns its result directly.
        return getIVFSStorage().getObject(key, t);
    }

    /**
     * 异步调用 调用完毕后会通知主线程回调
     * @param key
     * @param t
     * @param callback
     * @param <T>
     */
    public <T extends Serializable> void getObjectValueByAsync(final String key, final Class<T> t,
                                                               final IVFSStorage.OnObjectGetCallback<T> callback) {
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The storage result is re-posted through the main handler rather than handed over
                // directly, so the caller's callback runs on the UI thread; the callback must be
                // non-null, since it is called without a check.
                getIVFSStorage().getObject(key, t, new IVFSStorage.OnObjectGetCallback<T>() {
                    @Override
                    public void onObjectGet(@NonNull final String k, final T data) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onObjectGet(k, data);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 同步存储
     * @param key
     * @param t
     * @param <T>
     * @return
     */
    public <T extends Serializable> boolean setObjectValue(String key, T t) {
        // Runs the save on the calling thread and returns the storage's success flag.
        return getIVFSStorage().saveObject(key, t);
    }

    /**
     * 异步存储，回调包含结果
     * @param key
     * @param t
     * @param callback
     * @param <T>
     */
    public <T extends Serializable> void setObjectValueByAsync(final String key, final T t,
                                                               final IVFSStorage.OnObjectGetCallback callback) {
        // The caller's callback has the raw get-callback type, so the save result arrives through
        // onObjectGet as the key plus a Boolean success value; a null callback is allowed, and the
        // result is then dropped.
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                getIVFSStorage().saveObject(key, t, new IVFSStorage.OnObjectSaveCallback() {
                    @Override
                    public void onObjectSave(@NonNull final String k, final boolean success) {

                        if(callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onObjectGet(k, success);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

}
