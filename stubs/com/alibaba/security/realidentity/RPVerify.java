// Stand-in for the real-person verification SDK (see README, stand-ins): there is no verification
// server here; init only keeps the environment chosen.
package com.alibaba.security.realidentity;

import android.content.Context;

public final class RPVerify {

    private static RPEnv env;

    private RPVerify() {
    }

    public static void init(Context context, RPEnv environment) {
        env = environment;
    }
}
