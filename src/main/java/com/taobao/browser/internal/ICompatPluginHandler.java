package com.taobao.browser.internal;

/** A browser screen opened for a plugin of the compat mode. */
public interface ICompatPluginHandler {

    /** The plugin the page was opened for, or null. */
    String getPluginId();
}
