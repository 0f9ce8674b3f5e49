/*
 * Application entry that, on creation, loads the bundles listed in order_bundles_config.ini with
 * the app's class loader.
 */
package com.taobao.cun.bundle.order;

import android.app.Application;

import com.taobao.cun.bundle.basic.BundlePlatform;

public class ServiceOrderApplication extends Application {
    private static final String INI_FILE_NAME = "order_bundles_config.ini";

    @Override
    public void onCreate() {
        super.onCreate();
        BundlePlatform.initBundle(INI_FILE_NAME, getClassLoader());
    }
}
