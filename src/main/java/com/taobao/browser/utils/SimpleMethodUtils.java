/*
 * Small helpers for closing resources, testing http URLs and starting activities from the
 * application context.
 */
package com.taobao.browser.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.taobao.cun.CunAppContext;

import java.io.Closeable;

/**
 * Small helpers of the bridge plugins.
 */
public class SimpleMethodUtils {
    /**
     * Closes each non-null argument and swallows its exception, so one failing close does not stop
     * the rest.
     */
    public static void closeAutoCloseable(AutoCloseable... closeables) {
        for (AutoCloseable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Whether an installed app answers the intent. */
    public static boolean checkAppExist(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is what an
        // implicit startActivity needs.
        return intent != null && !CunAppContext.getApplication().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean startActivity(Intent intent) {
        try {
            // The application context is not an activity, so NEW_TASK is required. This flag
            // changes the caller's intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CunAppContext.getApplication().startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
