/*
 * Eagerly built singleton holding app-wide runtime settings, read once from the application
 * context supplied by ServiceProxyFactory. The environment and debug flag come from DebugSettings,
 * group, biz and tag come from string resources, and an identifier is composed from them. No field
 * changes after construction.
 */
package com.tmall.ighw.wireless.common.runtime;

import android.content.Context;

import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.ighw.common.utility.AndroidUtils;
import com.tmall.ighw.debug.sdk.DebugSettings;
import com.tmall.ighw.wireless.common.R;

public class AppInfo {
    /**
     * The instance is built during class initialisation, so a null context makes first use of
     * AppInfo fail with ExceptionInInitializerError wrapping the IllegalArgumentException.
     */
    private static final AppInfo instance = new AppInfo();

    private int env;
    private boolean debuggable;
    private String group;
    private String biz;
    private String appTag;
    private String processName;
    private String appIdentifier;

    public static AppInfo getInstance() { return instance; }

    private AppInfo() {
        Context context = ServiceProxyFactory.getProxy().getApplicationContext();

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        this.env = DebugSettings.getInt(context, "env", 0);
        this.debuggable = AndroidUtils.isDebuggable(context) || DebugSettings.getBoolean(context, "debuggable", false);

        this.group = context.getString(R.string.config_group);
        this.biz = context.getString(R.string.config_biz);
        this.appTag = context.getString(R.string.config_appTag);

        this.processName = AndroidUtils.getProcessName(context);
        // Example: process "com.app", group "g", biz "b" and version "1.0" give
        // "com.app@g-b_android_1.0".
        this.appIdentifier = this.processName + "@" + this.group + "-" + this.biz + "_" +
                "android_" + AndroidUtils.getVersionName(context);
    }

    public String getAppIdentifier() { return appIdentifier; }

    public String getAppTag() { return appTag; }

    public String getBiz() { return biz; }

    public String getGroup() { return group; }

    public int getEnv() { return env; }

    public boolean isDebuggable() { return debuggable; }
}
