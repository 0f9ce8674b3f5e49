// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;

public class ProcessUtils {
    /** The app runs in one process here. */
    public static boolean isMainProcess() {
        String name = Application.getProcessName();
        return name == null || !name.contains(":");
    }
}
