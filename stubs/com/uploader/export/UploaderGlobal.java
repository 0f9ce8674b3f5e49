/* Stand-in for the file uploader SDK's global set-up (the names are the ones the app calls): a(context), a(env, appKey), a(dependency). */
package com.uploader.export;

import android.content.Context;

import com.uploader.portal.UploaderDependencyImpl;

import java.util.HashMap;
import java.util.Map;

public class UploaderGlobal {
    static volatile Context context;
    static volatile UploaderDependencyImpl dependency;
    static final Map<Integer, String> APP_KEYS = new HashMap<>();

    public static void a(Context applicationContext) {
        context = applicationContext;
    }

    public static synchronized void a(int env, String appKey) {
        APP_KEYS.put(env, appKey);
    }

    public static void a(UploaderDependencyImpl uploaderDependency) {
        dependency = uploaderDependency;
    }
}
