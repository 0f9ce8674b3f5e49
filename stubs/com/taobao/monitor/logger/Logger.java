/* Stand-in for the performance monitor's log switch. */
package com.taobao.monitor.logger;

public class Logger {
    private static volatile boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }
}
