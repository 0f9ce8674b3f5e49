package com.ali.watchmem;

import com.ali.watchmem.core.WatchmemLevel;
import com.ali.watchmem.core.WatchmemManager;

/**
 * WatchmemSDK exposes internal data.
 * Used in Java and native heap checker.
 *
 */
public class WatchmemSDK {

    /**
     * Static access only.
     */
    private WatchmemSDK() {
    }

    /**
     * Returns the level of java heap.
     */
    public static WatchmemLevel getJavaLevel() {
        return WatchmemManager.getInstance().getJavaCalculator().calculateLevel();
    }

    /**
     * Returns the level of native heap.
     */
    public static WatchmemLevel getNativeLevel() {
        return WatchmemManager.getInstance().getNativeCalculator().calculateLevel();
    }

    /**
     * Returns the remaining java heap memory,
     * its value means the maximum memory that can be allocated safety,
     * it measured with bytes.
     */
    public static long getJavaRemainingMemory() {
        return WatchmemManager.getInstance().getJavaCalculator().getRemainingMemory();
    }


    /**
     * Returns the remaining native heap memory,
     * its value means the maximum memory that can be allocated safety,
     * it measured with bytes.
     */
    public static long getNativeRemainingMemory() {
        return WatchmemManager.getInstance().getNativeCalculator().getRemainingMemory();
    }
}
