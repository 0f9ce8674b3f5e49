/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.cache;

public abstract class CacheKeyInspector {
    public abstract String inspectMemoryCacheKey(String url, String originKey);

    public abstract String inspectDiskCacheKey(String url, String originKey);

    public abstract int inspectDiskCacheCatalog(String url, int catalog);
}
