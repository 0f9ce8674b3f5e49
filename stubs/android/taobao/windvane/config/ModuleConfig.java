// Stand-in for the web container's module switches, kept in ConfigStorage.
package android.taobao.windvane.config;

import android.taobao.windvane.util.ConfigStorage;

public class ModuleConfig {
    private static final ModuleConfig INSTANCE = new ModuleConfig();

    public static ModuleConfig getInstance() {
        return INSTANCE;
    }

    /** Writes the module switches to the store. */
    public void saveConfig() {
        ConfigStorage.putStringVal("wv_main_config", "module", "{}");
    }
}
