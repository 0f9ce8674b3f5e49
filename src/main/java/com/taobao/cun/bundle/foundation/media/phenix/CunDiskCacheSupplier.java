/*
 * Hands Phenix one CunDiskCache for each of the five supported priorities. Each cache is backed by
 * the storage module named at the same index in SUPPORT_PRIORITY_NAMES. Caches are created lazily
 * by ensureDiskCache and kept in mPriorityMap, so repeated requests for a priority return the same
 * instance.
 */
package com.taobao.cun.bundle.foundation.media.phenix;

import android.annotation.SuppressLint;

import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CunDiskCacheSupplier implements DiskCacheSupplier {
    private static final int[] SUPPORT_PRIORITIES =
        new int[]{0x11, 0x22, 0x33, 0x44, 0x55};
    private static final String[] SUPPORT_PRIORITY_NAMES = {
        /*Top1:photo*/"ExternalPhoto",
        /*Top2*/"cun_imgs_top2",
        /*Top3*/"cun_imgs_top3",
        /*Top4*/"cun_imgs_top4",
        /*Top5*/"cun_imgs_top5"
        };

    private static final int SUPPORT_TOTAL = SUPPORT_PRIORITIES.length;

    @SuppressLint("UseSparseArrays")
    private final Map<Integer, DiskCache> mPriorityMap = new HashMap<>();

    /**
     * This must run before the 0x11 cache is first created, because that cache copies the name
     * once and is then reused. The array is static, so the choice applies to every supplier.
     */
    public static void setTopUsedModuleName(boolean encryptPhoto) {
        SUPPORT_PRIORITY_NAMES[0] = encryptPhoto ? "InternalPhoto" : "ExternalPhoto";
    }

    @Override
    public synchronized CunDiskCache get(int priority){
        // Linear search over the supported priorities; an unsupported priority returns null.
        for (int i = 0; i < SUPPORT_TOTAL; ++i) {
            if (SUPPORT_PRIORITIES[i] == priority) {
                return (CunDiskCache) ensureDiskCache(priority, i);
            }
        }
        return null;
    }

    @Override
    public Collection<DiskCache> getAll() {
        for (int i = 0; i < SUPPORT_TOTAL; ++i) {
            ensureDiskCache(SUPPORT_PRIORITIES[i], i);
        }
        // Returns the map's values after all five caches exist.
        return mPriorityMap.values();
    }

    private synchronized DiskCache ensureDiskCache(int priority, int index) {
        DiskCache cache = mPriorityMap.get(priority);
        if (cache == null) {
            cache = new CunDiskCache(priority, SUPPORT_PRIORITY_NAMES[index]);
            mPriorityMap.put(priority, cache);
        }
        return cache;
    }
}
