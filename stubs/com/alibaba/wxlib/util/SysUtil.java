// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

/** Stand-in for the chat SDK's base library: the application it works in. */
public class SysUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The SDK's own message service process; this stand-in keeps no such process. */
    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
