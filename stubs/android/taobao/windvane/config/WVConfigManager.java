// Stand-in for the web container's config store: named config values, kept in ConfigStorage.
package android.taobao.windvane.config;

import android.taobao.windvane.util.ConfigStorage;

public class WVConfigManager {
    private static final WVConfigManager INSTANCE = new WVConfigManager();

    public static WVConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfigByKey(String key, String config) {
        ConfigStorage.putStringVal("wv_main_config", key, config);
    }
}
