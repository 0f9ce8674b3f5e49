// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.utils;

import android.content.res.Resources;

/** Stand-in for the PHA container SDK: helpers. */
public class CommonUtils {
    /** The height of a system bar named by its Android dimension, 0 when there is none. */
    public static int getSystemHeight(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
