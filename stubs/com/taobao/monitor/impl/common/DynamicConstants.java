/* Stand-in for the performance monitor's switches. */
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    public static volatile boolean needFragment;
    public static volatile boolean debugOutputEnabled;
}
