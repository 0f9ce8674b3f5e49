/*
 * Application whose startup initialises the bundle platform from an ini file with the
 * application's class loader.
 */
package com.taobao.cun.bundle.ipcamera.dahua;

import android.app.Application;

import com.taobao.cun.bundle.basic.BundlePlatform;

public class DahuaCameraApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BundlePlatform.initBundle("dahua_bundle_config.ini", getClassLoader());
    }
}
