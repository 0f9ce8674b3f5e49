/* Stand-in for the media player SDK's config source type (the SDK is not in the tree): a value by module and key, or the default. */
package com.taobao.adapter;

public interface ConfigAdapter {
    String getConfig(String moduleName, String key, String def);
}
