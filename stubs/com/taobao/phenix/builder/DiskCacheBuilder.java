/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.builder;

import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;

public class DiskCacheBuilder {
    private DiskCacheSupplier mSupplier;

    public DiskCacheBuilder with(DiskCacheSupplier supplier) {
        mSupplier = supplier;
        return this;
    }

    public DiskCache get(int priority) {
        return mSupplier == null ? null : mSupplier.get(priority);
    }
}
