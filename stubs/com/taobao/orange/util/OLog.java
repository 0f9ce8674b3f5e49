/* Stand-in for the config SDK's log switch. */
package com.taobao.orange.util;

public class OLog {
    public static volatile boolean isUseTlog = true;
}
