/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.cache.disk;

import android.content.Context;

import com.taobao.phenix.entity.ResponseData;

import java.io.InputStream;

public interface DiskCache {
    int getPriority();

    boolean open(Context context);

    void maxSize(int maxSize);

    boolean close();

    void clear();

    boolean isSupportCatalogs();

    ResponseData get(String key, int catalog);

    long getLength(String key, int catalog);

    boolean put(String key, int catalog, InputStream inputStream);

    boolean put(String key, int catalog, byte[] data, int off, int len);

    boolean remove(String key, int catalog);

    int[] getCatalogs(String key);
}
