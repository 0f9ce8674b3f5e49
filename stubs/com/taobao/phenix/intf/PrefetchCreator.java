/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.intf;

import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;

import java.util.ArrayList;
import java.util.List;

/** Loads images into the disk cache (priority 0x11, the common one) without decoding them. */
public class PrefetchCreator {
    private static final int COMMON_DISK_PRIORITY = 0x11;

    private final Phenix mPhenix;
    private final List<String> mUrls;
    private IPhenixListener<PrefetchEvent> mCompleteListener;

    PrefetchCreator(Phenix phenix, List<String> urls) {
        mPhenix = phenix;
        mUrls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    public PrefetchCreator completeListener(IPhenixListener<PrefetchEvent> listener) {
        mCompleteListener = listener;
        return this;
    }

    public void fetch() {
        mPhenix.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> succeeded = new ArrayList<>();
                final List<String> failed = new ArrayList<>();
                for (String url : mUrls) {
                    try {
                        byte[] bytes = mPhenix.readBytes(url);
                        DiskCache cache = mPhenix.diskCacheBuilder().get(COMMON_DISK_PRIORITY);
                        CacheKeyInspector inspector = mPhenix.getCacheKeyInspector();
                        String key = inspector == null ? url : inspector.inspectDiskCacheKey(url, url);
                        int catalog = inspector == null ? 0 : inspector.inspectDiskCacheCatalog(url, 0);
                        if (cache != null && !cache.put(key, catalog, bytes, 0, bytes.length)) {
                            failed.add(url);
                        } else {
                            succeeded.add(url);
                        }
                    } catch (Exception e) {
                        failed.add(url);
                    }
                }
                mPhenix.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCompleteListener != null) {
                            mCompleteListener.onHappen(new PrefetchEvent(succeeded, failed));
                        }
                    }
                });
            }
        });
    }
}
