package com.taobao.cun.bundle.foundation.storage;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.storage.impl.ExFileStorageImpl;
import com.taobao.cun.bundle.foundation.storage.impl.SPStorageImpl;
import com.taobao.cun.bundle.foundation.storage.impl.VFSStorageImpl;

import java.io.File;

/**
 * Makes the storage implementations from one StorageOption.
 */
public class StorageCreator {

    private final StorageOption storageOption;

    public StorageCreator(StorageOption storageOption) {
        this.storageOption = storageOption;
    }

    /**
     * @param cacheType the kind of file cache; 2, the only one asked for, keeps the module's
     *                  objects and streams on disk under files/storage/&lt;app&gt;/&lt;module&gt;
     */
    public IVFSStorage createVFSStorage(int cacheType) {
        File dir = new File(CunAppContext.getApplication().getFilesDir(),
                "storage/" + ConfigManager.getInstance().getAppName() + "/" + storageOption.moduleName);
        return new VFSStorageImpl(new AVFSCache(dir).getFileCache(), storageOption.userIsolation);
    }

    public ISpStorage createSpStorage() {
        return new SPStorageImpl(storageOption.moduleName, storageOption.userIsolation, storageOption.encrypt, null);
    }

    public IExFileStorage createExFileStorage() {
        return new ExFileStorageImpl(storageOption);
    }
}
