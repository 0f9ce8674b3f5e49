// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the chat SDK: its preferences, named files and the app's default shared preferences. */
public class IMPrefsTools {
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setBooleanPrefs(Context context, String key, boolean value) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
