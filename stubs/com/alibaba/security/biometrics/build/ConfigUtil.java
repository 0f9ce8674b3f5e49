/*
 * Stand-in for the liveness SDK: its stored settings (the app's preferences).
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;

public class ConfigUtil {
    private static final String PREFS = "face_liveness_config";

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
