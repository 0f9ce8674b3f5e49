/*
 * Adapts an IAVFSCache to the IVFSStorage interface. Each method first passes the caller's key
 * through StorageUtil.generateKeyWithUserId with the isUser flag and then forwards to the matching
 * cache call. Methods come in pairs: a synchronous form that returns the cache's result, and a
 * callback form that wraps the cache's callback in an anonymous adapter and ignores a null
 * listener. In debug mode, the synchronous object get and save also log how long the cache call
 * took.
 */
package com.taobao.cun.bundle.foundation.storage.impl;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.storage.IVFSStorage;
import com.taobao.cun.bundle.foundation.storage.util.StorageUtil;
import com.taobao.cun.util.Logger;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class VFSStorageImpl implements IVFSStorage {

    public VFSStorageImpl(IAVFSCache iavfsCache, boolean isUser) {
        this(iavfsCache, isUser, false);
    }

    public VFSStorageImpl(IAVFSCache iavfsCache, boolean isUser, boolean isCacheInMem) {
        // Only the cache and the user flag are kept; the in-memory flag passed to this constructor
        // is not stored.
        this.iavfsCache = iavfsCache;
        this.isUser = isUser;
    }

    private static final String TAG = "VFSStorageImpl";

    /**
     * Decides whether keys are made user-specific before they reach the cache; every key-based
     * method applies it the same way.
     */
    private boolean isUser = false;

    private IAVFSCache iavfsCache;

    @Override
    public boolean containObject(@NonNull String key) {
        return iavfsCache.containObjectForKey(StorageUtil.generateKeyWithUserId(key, isUser));
    }

    @Override
    public void containObject(@NonNull String key, final OnObjectContainCallback callback) {
        // The key given to the caller's callback is the one the cache reports, which is the
        // user-modified key, not the key passed in.
        iavfsCache.containObjectForKey(StorageUtil.generateKeyWithUserId(key, isUser), new IAVFSCache.OnObjectContainedCallback() {
            @Override
            public void onObjectContainedCallback(@NonNull String key, boolean contains) {
                if (callback != null) {
                    callback.onObjectQuery(key, contains);
                }
            }
        });
    }

    @Override
    public boolean containObject(@NonNull String key, @NonNull String secondaryKey) {
        // Only the primary key gets the user part; the secondary key goes to the cache unchanged.
        return iavfsCache.containObjectForKey(StorageUtil.generateKeyWithUserId(key, isUser), secondaryKey);
    }

    @Override
    public void containObject(@NonNull String key, @NonNull String secondaryKey, @NonNull final OnObjectContainCallback2 callback2) {
        iavfsCache.containObjectForKey(StorageUtil.generateKeyWithUserId(key, isUser), secondaryKey, new IAVFSCache.OnObjectContainedCallback2() {
            @Override
            public void onObjectContainedCallback(@NonNull String key, String secondaryKey, boolean contains) {
                if (callback2 != null) {
                    callback2.onObjectQuery(key, secondaryKey, contains);
                }
            }
        });
    }

    @Override
    public List<String> listSecondaryKeys(@NonNull String key) {
        return iavfsCache.extendsKeysForKey(StorageUtil.generateKeyWithUserId(key, isUser));
    }

    @Override
    public <T extends Serializable> T getObject(@NonNull String key, Class<T> v) {
        // SystemClock.elapsedRealtime is monotonic, so the measured time stays correct even if the
        // wall clock changes during the call.
        long startCostTime = SystemClock.elapsedRealtime();
        key = StorageUtil.generateKeyWithUserId(key, isUser);
        T t = iavfsCache.objectForKey(key, v);
        if (CunAppContext.isDebugMode()) {
            long endCostTime = SystemClock.elapsedRealtime();
            Log.d("CUNStorage", "getObject cost(ms) " + (endCostTime - startCostTime) + ". k = " + key);
        }
        return t;
    }

    @Override
    public <T extends Serializable> void getObject(@NonNull String key, Class<T> v, final OnObjectGetCallback<T> callback) {
        key = StorageUtil.generateKeyWithUserId(key, isUser);
        Logger.debug("CUNStorage", "getObject. k = " + key);
        iavfsCache.objectForKey(key, v, new IAVFSCache.OnObjectGetCallback<T>() {
            @Override
            public void onObjectGetCallback(@NonNull String key, @Nullable Object value) {
                if (callback != null) {
                    // Unchecked cast: the cache returns an Object, and a value of the wrong type
                    // would fail only where the caller uses it as T.
                    callback.onObjectGet(key, (T) value);
                }
            }
        });
    }

    @Override
    public <T extends Serializable> boolean saveObject(@NonNull String key, T obj) {
        long startCostTime = SystemClock.elapsedRealtime();
        key = StorageUtil.generateKeyWithUserId(key, isUser);
        boolean successful = iavfsCache.setObjectForKey(key, obj);
        if (CunAppContext.isDebugMode()) {
            long endCostTime = SystemClock.elapsedRealtime();
            // The debug log includes obj.toString(), so large or sensitive objects appear in the
            // log whenever debug mode is on.
            Log.d("CUNStorage", "saveObject cost(ms) " + (endCostTime - startCostTime) + ". k = " + key
                    + ", v = " + (obj == null ? "null" : obj.toString()));
        }
        return successful;
    }

    @Override
    public <T extends Serializable> void saveObject(@NonNull String key, T obj, final OnObjectSaveCallback callback) {
        key = StorageUtil.generateKeyWithUserId(key, isUser);
        // Unlike the synchronous save, this logs through Logger.debug without timing, because the
        // write finishes later inside the cache.
        Logger.debug("CUNStorage", "saveObject. k = " + key
                + ", v = " + (obj == null ? "null" : obj.toString()));
        iavfsCache.setObjectForKey(key, obj, new IAVFSCache.OnObjectSetCallback() {
            @Override
            public void onObjectSetCallback(@NonNull String key, boolean successful) {
                if (callback != null) {
                    callback.onObjectSave(key, successful);
                }
            }
        });
    }

    @Override
    public boolean removeObject(@NonNull String key) {
        key = StorageUtil.generateKeyWithUserId(key, isUser);
        Logger.debug("CUNStorage", "removeObject k = " + key);
        // Returns the cache's own result for the removal; no extra handling is added here.
        return iavfsCache.removeObjectForKey(key);
    }

    @Override
    public void removeObject(@NonNull String key, final OnObjectRemoveCallback callback) {
        key = StorageUtil.generateKeyWithUserId(key, isUser);
        Logger.debug("CUNStorage", "removeObject k = " + key);
        iavfsCache.removeObjectForKey(key, new IAVFSCache.OnObjectRemoveCallback() {
            @Override
            public void onObjectRemoveCallback(@NonNull String key, boolean successful) {
                if (callback != null) {
                    callback.onObjectRemove(key, successful);
                }
            }
        });
    }

    @Override
    public void removeAllObject() {
        Logger.debug("CUNStorage", "removeAllObject");
        // Calls the cache's removeAllObject with no key argument, so the user flag plays no part
        // and entries saved under other users' keys are cleared as well.
        iavfsCache.removeAllObject();
    }

    @Override
    public void removeAllObject(final OnAllObjectRemoveCallback callback) {
        Logger.debug("CUNStorage", "removeAllObject");
        iavfsCache.removeAllObject(new IAVFSCache.OnAllObjectRemoveCallback() {
            @Override
            public void onAllObjectRemoveCallback(boolean successful) {
                if (callback != null) {
                    callback.onAllObjectRemove(successful);
                }
            }
        });
    }

    @Nullable
    @Override
    public InputStream getStream(@NonNull String key) {
        return iavfsCache.inputStreamForKey(StorageUtil.generateKeyWithUserId(key, isUser));
    }

    @Override
    public void getStream(@NonNull final String key, final OnStreamGetCallback callback) {
        iavfsCache.inputStreamForKey(StorageUtil.generateKeyWithUserId(key, isUser), new IAVFSCache.OnStreamGetCallback() {
            @Override
            public void onStreamGetCallback(@NonNull String s, InputStream inputStream) {
                if (callback != null) {
                    // Unlike the object callbacks, this passes the caller's original key, not the
                    // key the cache reports, so listeners see the key they used.
                    callback.onStreamGet(key, inputStream);
                }

            }
        });
    }

    @Override
    public boolean saveStream(@NonNull String key, @NonNull InputStream inputStream) {
        return iavfsCache.setStreamForKey(StorageUtil.generateKeyWithUserId(key, isUser), inputStream);
    }

    @Override
    public void saveStream(@NonNull final String key, @NonNull InputStream inputStream, final OnStreamSaveCallback callback) {
        iavfsCache.setStreamForKey(StorageUtil.generateKeyWithUserId(key, isUser), inputStream, new IAVFSCache.OnStreamSetCallback() {
            @Override
            public void onStreamSetCallback(@NonNull String s, boolean successful) {
                if (callback != null) {
                    // Like getStream, this reports the caller's original key back to the listener.
                    callback.onStreamSave(key, successful);
                }
            }
        });
    }

    @Override
    public long getDataLength(@NonNull String key) {
        // The length comes straight from the cache for the user-modified key; this method does not
        // check whether the entry exists.
        return iavfsCache.lengthForKey(StorageUtil.generateKeyWithUserId(key, isUser));
    }

    @Override
    public void clearMemCache() {
        // Clears only the cache's memory layer; entries written to disk stay available to later
        // reads.
        iavfsCache.clearMemCache();
    }
}
