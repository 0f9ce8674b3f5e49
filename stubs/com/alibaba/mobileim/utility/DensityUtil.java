// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.utility;

import android.content.Context;

/** Stand-in for the chat SDK: pixels to density-independent pixels. */
public class DensityUtil {
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
