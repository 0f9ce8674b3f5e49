/*
 * Looks up a string resource by name in the caller's own package, returning null when
 * getIdentifier finds no match and returns 0.
 */
package com.tmall.atm.atmopen.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResUtil {
    public static String getStringByName(Context context, String stringName) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(stringName, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }
}
