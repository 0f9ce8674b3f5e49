/*
 * Reads a config value from OrangeConfig, and uses the "DWInteractive" module when the module name
 * is null or empty.
 */
package com.taobao.media;

import android.text.TextUtils;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.orange.OrangeConfig;

public class MediaConfigAdapter implements ConfigAdapter {

    @Override
    public String getConfig(String moduleName, String key, String def) {
        // Null or empty module names fall back to the default module; the key and the default
        // value pass through unchanged.
        if (TextUtils.isEmpty(moduleName)) {
            return OrangeConfig.getInstance().getConfig("DWInteractive", key, def);
        } else {
            return OrangeConfig.getInstance().getConfig(moduleName, key, def);
        }
    }
}
