/*
 * Carries the safe-mode level, 1 or 2, handed to safemode features.
 */
package com.taobao.cun.bundle.foundation.safemode;

public class SafeLevelInfo {
    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public int safeLevel;
    public SafeLevelInfo(int safeLevel) {
        this.safeLevel = safeLevel;
    }
}
