package com.ali.adapt.api.storage;

import android.content.Context;

/**
 * 此API是本地缓存框架
 */
public interface AliStorageAdaptService {
    /**
     * The name picks which store is opened, and mode is an int flag passed in with it.
     */
    AliSharedPreferences openPreferences(Context context, String name, int mode);
}
