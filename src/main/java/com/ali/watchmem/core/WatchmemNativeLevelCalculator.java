/*
 * Estimates system-wide available memory by parsing /proc/zoneinfo and compares it with fixed
 * thresholds raised by a base amount. The base comes from the low-memory proxy and is read once in
 * the constructor. calculateLevel records the uptime of each call, so two calls less than 20 ms
 * apart below the dangerous band escalate to CRITICAL. getRemainingMemory subtracts the base and
 * the critical threshold from the same estimate. Repeated read failures turn the native switcher
 * off.
 */
package com.ali.watchmem.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ali.watchmem.core.lowmem.LowMemoryCalculatorProxy;
import com.ali.watchmem.logger.WatchmemLogger;
import com.ali.watchmem.switcher.WatchmemNativeSwitcher;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;

public class WatchmemNativeLevelCalculator implements IWatchmemLevelCalculator {

    private static final String TAG = "WatchmemNativeLevelCalculator";

    /**
     * Each threshold below is added to this base. An estimate at or below half of the base is
     * reported as NORMAL.
     */
    private final long baseMemory;

    /**if the available memory less the highThreshold,
     * post a notification to Activity hold it via LocalBroadcast.**/
    private static final long highThreshold = 52428800L;
    /**if the available memory less the dangerousThreshold,
     * before you allocated memory, it may be throws OOM.
     * if the check interval lesser than 20 ms,
     * it is treated as critical.**/
    private static final long dangerousThreshold = 20971520L;
    /**if the available memory less the criticalThreshold,
     * start finish the resumed Activity.**/
    private static final long criticalThreshold = 10485760L;

    /**
     * Consecutive read failures, shared by all instances. It resets on each successful read; once
     * it passes 10, the native switcher is turned off.
     */
    private static int failureCount;
    private static final long minBytes = 0;

    /**
     * -1 before the first call, so the first interval spans the whole uptime.
     */
    private long lastCheckTime = -1;

    public WatchmemNativeLevelCalculator() {
        baseMemory = LowMemoryCalculatorProxy.getInstance().getLowMemoryThreshold();
    }

    /**
     * Return the level of native memory, typed with WatchmemLevel.
     */
    @Override
    public WatchmemLevel calculateLevel() {
        final long time = SystemClock.uptimeMillis();
        final long lastCheckTime = this.lastCheckTime;
        // The time is stored before reading, so a failing read still counts as a check for the
        // next interval.
        this.lastCheckTime = time;

        try {
            final long availableMemory = getAvailableMemory();
            // A failed read returns 0, so a failure is reported as NORMAL rather than CRITICAL.
            if (availableMemory <= 0 || availableMemory <= baseMemory / 2) {
                return WatchmemLevel.NORMAL;
            }

            // Example with a 100 MiB base: 105 MiB is CRITICAL (below 110). 115 MiB is DANGEROUS,
            // or CRITICAL if the last check was under 20 ms ago. 140 MiB is HIGH (below 150) and
            // 160 MiB is NORMAL. 50 MiB or less is NORMAL by the half-base rule.
            if (availableMemory < baseMemory + criticalThreshold) {
                return WatchmemLevel.CRITICAL;
            }

            if (availableMemory < baseMemory + dangerousThreshold
                    && (time - lastCheckTime) < 20) {
                return WatchmemLevel.CRITICAL;
            }

            if (availableMemory < baseMemory + dangerousThreshold) {
                return WatchmemLevel.DANGEROUS;
            } else if (availableMemory < baseMemory + highThreshold) {
                return WatchmemLevel.HIGH;
            }

            return WatchmemLevel.NORMAL;
        } catch (OutOfMemoryError e) {
            // Reading and splitting the file allocates, and running out of heap there is reported
            // as CRITICAL.
            return WatchmemLevel.CRITICAL;
        }
    }

    /**
     * Returns the disposable memory, it may be negative.
     */
    @Override
    public long getRemainingMemory() {
        // Can be negative. Example: with a 100 MiB base and 105 MiB available, the result is -5
        // MiB; a failed read gives -110 MiB.
        return getAvailableMemory() - baseMemory - criticalThreshold;
    }

    private long readZoneInfoMemory() {
        BufferedReader bufferedReader = null;

        try {
            File file = new File("/proc/zoneinfo");
            bufferedReader = new BufferedReader(new FileReader(file));

            long freePages = 0, highPages = 0, protectionPages = 0;
            long filePages = 0, shmemPages = 0, unevictablePages = 0;
            String name, value;

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Splitting on single spaces and compacting makes the first two tokens the field
                // name and its first value. zoneinfo repeats fields for each zone, so the values
                // are summed across zones.
                String[] tokens = line.split(" ");
                tokens = removeEmptyTokens(tokens);
                if (tokens.length < 2) {
                    continue;
                }
                name = tokens[0];
                value = tokens[1];

                if ("nr_free_pages".equals(name)) {
                    freePages += Long.valueOf(value.trim());
                } else if ("nr_file_pages".equals(name)) {
                    filePages += Long.valueOf(value.trim());
                } else if ("high".equals(name)) {
                    highPages += Long.valueOf(value.trim());
                } else if ("nr_shmem".equals(name)) {
                    shmemPages += Long.valueOf(value.trim());
                } else if ("protection:".equals(name)) {
                    // The protection line lists reserves in parentheses; only the largest is
                    // added.
                    String[] tmpStrArray = line.split(":");
                    if (tmpStrArray.length >= 2) {
                        protectionPages += parseMaxValue(tmpStrArray[1]);
                    }
                } else if ("nr_unevictable".equals(name)) {
                    unevictablePages += Long.valueOf(value.trim());
                }
            }
            // Reached only after the whole file has been parsed, so the failure streak restarts.
            failureCount = 0;

            // Page counts are turned into bytes at 4 KiB per page. Example: 30000 free, 2000 high
            // and 1000 protection pages give 27000 pages, or 110592000 bytes.
            long freeMemory = (freePages - (highPages + protectionPages)) * 4 * 1024;
            long fileMemory = (filePages - shmemPages - unevictablePages) * 4 * 1024;

            // Returns the larger of free memory and file cache minus shared and unevictable pages.
            if (freeMemory < fileMemory) {
                freeMemory = fileMemory;
            }
            return freeMemory;
        } catch (Exception e) {
            failureCount++;
            // The 11th consecutive failure and every later one disable the native switcher; 0 is
            // returned either way.
            if (failureCount > 10) {
                WatchmemNativeSwitcher.enabled = false;
            }

            WatchmemLogger.logException(e);
        } finally {
            closeQuietly(bufferedReader);
        }

        return 0;
    }

    private long getAvailableMemory() {
        return readZoneInfoMemory();
    }

    private String[] removeEmptyTokens(String[] tokens) {
        // Shifts non-empty tokens to the front in place and returns the same array. The length is
        // unchanged, and slots after the moved tokens keep their old values.
        int j = 0;
        for (String token : tokens) {
            if (!TextUtils.isEmpty(token)) {
                tokens[j++] = token;
            }
        }
        return tokens;
    }

    private long parseMaxValue(String protect) {
        // Example: " (0, 256, 1024)" becomes "0, 256, 1024" after dropping the opening parenthesis
        // and the last character, and 1024 is returned. A non-numeric part throws
        // NumberFormatException, which the caller counts as a read failure. Negative values yield
        // 0, since max starts at 0.
        for (int i = 0; i < protect.length(); i++) {
            if (protect.charAt(i) == '(') {
                i++;
                protect = protect.substring(i, protect.length() - 1);
                break;
            }
        }
        String[] values = protect.split(", ");
        long max = 0;
        for (String string : values) {
            long v = Long.valueOf(string.trim());
            if (v > max) {
                max = v;
            }
        }

        return max;
    }

    /**
     * Close an {@link Closeable} immediately.
     *
     * @param closeable The Closeable to be closed.
     */
    private void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final Exception e) {
            WatchmemLogger.logException(e);
        }
    }
}
