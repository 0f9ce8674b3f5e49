/*
 * Stand-in for the trade mbuy SDK's input plug-ins (the SDK is not served): the helper an input
 * component's fields.plugin names.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

public enum InputComponentPlugin {
    CONTACTS("contacts"),
    UNKNOWN("unknown");

    private final String desc;

    InputComponentPlugin(String desc) {
        this.desc = desc;
    }

    public static InputComponentPlugin getInputComponentPluginByDesc(String desc) {
        for (InputComponentPlugin plugin : values()) {
            if (plugin.desc.equals(desc)) {
                return plugin;
            }
        }
        return UNKNOWN;
    }
}
