package com.taobao.alivfssdk.cache;

import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for the file cache SDK's cache interface: objects and streams kept under a key, with
 * the members this app calls. The callback forms answer on the calling thread.
 */
public interface IAVFSCache {

    boolean containObjectForKey(String key);

    void containObjectForKey(String key, OnObjectContainedCallback callback);

    boolean containObjectForKey(String key, String secondaryKey);

    void containObjectForKey(String key, String secondaryKey, OnObjectContainedCallback2 callback);

    List<String> extendsKeysForKey(String key);

    <T> T objectForKey(String key, Class<T> type);

    <T> void objectForKey(String key, Class<T> type, OnObjectGetCallback<T> callback);

    boolean setObjectForKey(String key, Object value);

    void setObjectForKey(String key, Object value, OnObjectSetCallback callback);

    boolean removeObjectForKey(String key);

    void removeObjectForKey(String key, OnObjectRemoveCallback callback);

    boolean removeAllObject();

    void removeAllObject(OnAllObjectRemoveCallback callback);

    InputStream inputStreamForKey(String key);

    void inputStreamForKey(String key, OnStreamGetCallback callback);

    boolean setStreamForKey(String key, InputStream inputStream);

    void setStreamForKey(String key, InputStream inputStream, OnStreamSetCallback callback);

    long lengthForKey(String key);

    void clearMemCache();

    interface OnObjectContainedCallback {
        void onObjectContainedCallback(String key, boolean contains);
    }

    interface OnObjectContainedCallback2 {
        void onObjectContainedCallback(String key, String secondaryKey, boolean contains);
    }

    interface OnObjectGetCallback<T> {
        void onObjectGetCallback(String key, Object value);
    }

    interface OnObjectSetCallback {
        void onObjectSetCallback(String key, boolean successful);
    }

    interface OnObjectRemoveCallback {
        void onObjectRemoveCallback(String key, boolean successful);
    }

    interface OnAllObjectRemoveCallback {
        void onAllObjectRemoveCallback(boolean successful);
    }

    interface OnStreamGetCallback {
        void onStreamGetCallback(String key, InputStream inputStream);
    }

    interface OnStreamSetCallback {
        void onStreamSetCallback(String key, boolean successful);
    }
}
