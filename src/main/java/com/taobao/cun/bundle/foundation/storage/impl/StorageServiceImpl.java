/*
 * Serves as the bundle's storage factory: each method replaces a null StorageOption with a default
 * one and hands it to a new StorageCreator to build file, preferences or external-file storage.
 */
package com.taobao.cun.bundle.foundation.storage.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.IVFSStorage;
import com.taobao.cun.bundle.foundation.storage.StorageCreator;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;

@BundleService
public class StorageServiceImpl implements StorageService {

    @Override
    public IVFSStorage createFileStorage(StorageOption storageOption) {
        if (storageOption == null) {
            storageOption = new StorageOption();
        }
        // A new StorageCreator is built on every call, so each returned storage object is separate
        // and keeps no state from earlier calls.
        return new StorageCreator(storageOption).createVFSStorage(2);
    }

    @Override
    public ISpStorage createSpStorage(StorageOption storageOption) {
        if (storageOption == null) {
            storageOption = new StorageOption();
        }
        return new StorageCreator(storageOption).createSpStorage();
    }

    @NonNull
    @Override
    public IExFileStorage createExFileStorage(@Nullable StorageOption storageOption) {
        if (storageOption == null) {
            // This path builds its default option through the Builder, while the other two factory
            // methods use the no-argument constructor.
            storageOption = new StorageOption.Builder().build();
        }
        return new StorageCreator(storageOption).createExFileStorage();
    }
}
