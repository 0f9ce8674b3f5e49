package com.taobao.cun.bundle.plugin;

public final class PluginConstants {

    /** The plugin group that holds the main screen's tabs. */
    public static final String KEY_TAB_PLUGIN_GROUP = "cunpartnerTabbar";

    private PluginConstants() {
    }
}
