// Stand-in for the DinamicX renderer SDK (see README, stand-ins). Keeps the global settings the app starts it with.
package com.taobao.android.dinamicx;

import android.content.Context;

public final class AliDinamicX {
    private static Context context;
    private static DXGlobalInitConfig config;

    private AliDinamicX() {
    }

    public static void init(Context ctx, DXGlobalInitConfig.Builder builder, boolean debug) {
        context = ctx.getApplicationContext();
        config = builder.build();
    }

    public static DXGlobalInitConfig getGlobalConfig() {
        return config;
    }
}
