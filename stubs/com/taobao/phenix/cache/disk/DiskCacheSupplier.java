/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.cache.disk;

import java.util.Collection;

public interface DiskCacheSupplier {
    DiskCache get(int priority);

    Collection<DiskCache> getAll();
}
