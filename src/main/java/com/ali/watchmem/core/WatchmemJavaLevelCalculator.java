package com.ali.watchmem.core;

import android.os.SystemClock;

public class WatchmemJavaLevelCalculator implements IWatchmemLevelCalculator {

    private static final String TAG = "JavaWatchmemLevelCalculator";

    /**
     * if the available memory less the highThreshold,
     * post a notification to Activity hold it via LocalBroadcast.
     */
    private static long highThreshold = 20 * 1024 * 1024;

    /**
     * if the available memory less the dangerousThreshold,
     * before you allocated memory, it may be throws OOM.
     *
     * if the check interval lesser than 10 ms,
     * it is treated as critical.
     */
    private static long dangerousThreshold = 10 * 1024 * 1024;

    /**
     * if the available memory less the criticalThreshold,
     * start finish the resumed Activity.
     */
    private static long criticalThreshold = 5 * 1024 * 1024;

    static {
        // Thresholds are capped to a share of the heap limit. For a 128 MB heap: high is min(20
        // MB, 10.24 MB), dangerous is min(10 MB, 6.4 MB), critical is min(5 MB, 2.56 MB).
        long maxMemory = Runtime.getRuntime().maxMemory();
        if (maxMemory > 0) {
            highThreshold = Math.min(highThreshold, 8 * maxMemory / 100);
            dangerousThreshold = Math.min(dangerousThreshold, 5 * maxMemory / 100);
            criticalThreshold = Math.min(criticalThreshold, 2 * maxMemory / 100);
        }
    }

    private long lastCheckTime = -1;

    public WatchmemJavaLevelCalculator() {
    }

    @Override
    public WatchmemLevel calculateLevel() {
        final long time = SystemClock.uptimeMillis();
        // The previous time is read before the new one is stored. The first call sees -1, so the
        // interval is uptime plus one and is never under 10 ms.
        final long lastCheckTime = this.lastCheckTime;
        this.lastCheckTime = time;

        final long availableMemory = getAvailableMemory();
        // A non-positive reading is reported as NORMAL rather than as an alarm.
        if (availableMemory <= 0) {
            return WatchmemLevel.NORMAL;
        }

        if (availableMemory < criticalThreshold) {
            return WatchmemLevel.CRITICAL;
        }

        // Two checks within 10 ms while below the dangerous threshold count as CRITICAL.
        if (availableMemory < dangerousThreshold
                && (time - lastCheckTime) < 10) {
            return WatchmemLevel.CRITICAL;
        }

        if (availableMemory < dangerousThreshold) {
            return WatchmemLevel.DANGEROUS;
        } else if (availableMemory < highThreshold) {
            return WatchmemLevel.HIGH;
        }
        return WatchmemLevel.NORMAL;
    }

    @Override
    public long getRemainingMemory() {
        return getAvailableMemory() - criticalThreshold;
    }

    private long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    private long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * Disposable memory.
     */
    private long getAvailableMemory() {
        // Heap limit minus the heap already claimed, plus the free part of that claim. For example
        // 256 MB - 100 MB + 30 MB = 186 MB.
        final long availableMemory = getMaxMemory() - getTotalMemory() + Runtime.getRuntime().freeMemory();
        return availableMemory;
    }
}
