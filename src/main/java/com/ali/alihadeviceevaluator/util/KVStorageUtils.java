/*
 * Lazily opens one private preferences file named "deviceevaluator" through Global.application and
 * caches both it and a single editor, so every caller gets the same objects back.
 * Global.application must be set before the first call, because the first access dereferences it.
 * ensureEditor calls ensurePreferences itself, so getEditor may be called first.
 */
package com.ali.alihadeviceevaluator.util;

import android.content.Context;
import android.content.SharedPreferences;

public class KVStorageUtils {

    private static SharedPreferences preferences;

    private static SharedPreferences.Editor editor;

    public static SharedPreferences getPreferences() {
        ensurePreferences();
        return preferences;
    }

    public static SharedPreferences.Editor getEditor() {
        ensureEditor();
        return editor;
    }

    private static void ensurePreferences() {
        if (preferences == null) {
            preferences = Global.application.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
        }
    }

    private static void ensureEditor() {
        if (editor == null) {
            ensurePreferences();
            editor = preferences.edit();
        }
    }
}
