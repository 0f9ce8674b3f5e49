// Stand-in for the vendor status bar helper: which makers' systems support a tinted status bar.
package com.taobao.tao.util;

import android.os.Build;

public class TBStatusBarUtils {
    public static boolean isMIUIDevice() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizuDevice() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
