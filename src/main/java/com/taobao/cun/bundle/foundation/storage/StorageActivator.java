package com.taobao.cun.bundle.foundation.storage;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.storage.impl.StorageServiceImpl;

import java.util.Map;

/**
 * Registers the storage services the other bundles ask for: StorageService (SharedPreferences,
 * file cache and file storages) and the older KVStorageService.
 */
@BundleActivator
public class StorageActivator extends IniBundleActivator {

    @Override
    public void selfStart(Map<String, Object> configMap) {
        BundlePlatform.registerGlobalService(StorageService.class, new StorageServiceImpl());
        BundlePlatform.registerGlobalService(KVStorageService.class, new SharedPreferencesKVStorageServiceImpl());
    }

    @Override
    public void selfStop() {
        BundlePlatform.unregisterGlobalService(StorageService.class);
        BundlePlatform.unregisterGlobalService(KVStorageService.class);
    }
}
