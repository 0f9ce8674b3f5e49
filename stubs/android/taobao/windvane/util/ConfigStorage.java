// Stand-in for the web container's settings store: one SharedPreferences file per name.
package android.taobao.windvane.util;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;

public class ConfigStorage {
    public static void putStringVal(String file, String key, String value) {
        if (GlobalConfig.context != null) {
            GlobalConfig.context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static String getStringVal(String file, String key) {
        if (GlobalConfig.context == null) {
            return null;
        }
        return GlobalConfig.context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }
}
