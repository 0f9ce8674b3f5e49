package com.taobao.cun.bundle.foundation.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Creates a module's storage: key-value (SharedPreferences), object/stream (file cache) or plain
 * files. Each takes the module's StorageOption; null gives the defaults.
 */
public interface StorageService {

    IVFSStorage createFileStorage(StorageOption storageOption);

    ISpStorage createSpStorage(StorageOption storageOption);

    @NonNull
    IExFileStorage createExFileStorage(@Nullable StorageOption storageOption);
}
