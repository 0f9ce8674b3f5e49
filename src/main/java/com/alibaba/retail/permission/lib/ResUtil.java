/*
 * Looks up string and string-array resources by name in the calling app's own package, returning
 * null when the name is not found.
 */
package com.alibaba.retail.permission.lib;

import android.content.Context;
import android.content.res.Resources;

public class ResUtil {
    public static String getStringValue(Context context, String resName) {
        String packageName = context.getPackageName();
        Resources res = context.getResources();
        int resId = res.getIdentifier(resName
                , "string", packageName);
        // getIdentifier returns 0 for an unknown name; returning null lets callers apply their
        // fallback.
        if (resId == 0) {
            return null;
        } else {
            return res.getString(resId);
        }
    }

    public static String[] getStringArray(Context context, String resName) {
        try {
            Resources package_res = context.getResources();
            int id = package_res.getIdentifier(resName, "array", context.getPackageName());
            if (id == 0) {
                return null;
            } else {
                return package_res.getStringArray(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
