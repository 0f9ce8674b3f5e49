/*
 * Keeps resources in an in-memory LruCache keyed by the raw URL and weighed in bytes. save clones
 * the item and records its stream's available byte count in an identity map. sizeOf reads that
 * figure, and entryRemoved drops it when an entry leaves. Items larger than singleFileMaxSize are
 * refused.
 */
package com.tmall.ighw.cache.datasource;

import android.util.LruCache;

import com.tmall.ighw.cache.Request;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.common.storage.IWriteableStorage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public class MemDataSource implements IWriteableStorage<Request, ResourceItem> {
    private LruCache<String, ResourceItem> mCache;
    private long singleFileMaxSize;
    /**
     * Identity keys tie each size to the exact cloned instance, whatever ResourceItem's equals
     * does.
     */
    private final Map<ResourceItem, Integer> mSizes =
            Collections.synchronizedMap(new IdentityHashMap<ResourceItem, Integer>());

    public MemDataSource(final int maxSize, long singleFileMaxSize) {
        this.singleFileMaxSize = singleFileMaxSize;
        mCache = new LruCache<String, ResourceItem>(maxSize) {
            @Override
            protected int sizeOf(String k, ResourceItem v) {
                Integer size = mSizes.get(v);
                if (size != null) {
                    return size;
                }
                // Fallback when no size was recorded: the stream's available bytes, or LruCache's
                // default size of 1 if reading that throws.
                try {
                    return v.getInputStream().available();
                } catch (IOException e) {
                    return super.sizeOf(k, v);
                }
            }

            @Override
            protected void entryRemoved(boolean evicted, String k, ResourceItem oldValue, ResourceItem newValue) {
                mSizes.remove(oldValue);
            }
        };
    }

    @Override
    public ResourceItem get(Request request) throws IOException {
        ResourceItem item = mCache.get(request.getUrl());
        if (item != null) {
            InputStream inputStream = item.getInputStream();
            // Rewinds the cached stream so each hit reads from the start. Every caller gets this
            // same item instance.
            inputStream.reset();
        }

        return item;
    }

    @Override
    public boolean save(final Request request, final ResourceItem response) {
        try {
            ResourceItem item = response.clone();
            int size = item.getInputStream().available();
            if (size > singleFileMaxSize) {
                return false;
            }
            // The size must be recorded before put, because put calls sizeOf at once. Example: a
            // 300 KB item with a singleFileMaxSize of 200 KB is rejected and the cache stays
            // unchanged.
            mSizes.put(item, size);
            mCache.put(request.getUrl(), item);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean clear() {
        if (mCache != null) {
            mCache.evictAll();
        }
        return true;
    }

    @Override
    public boolean delete(Request request) {
        return mCache.remove(request.getUrl()) != null;
    }

    @Override
    public int getStorageId() {
        return ResourceItem.TYPE_MEM;
    }
}
