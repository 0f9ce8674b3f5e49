/*
 * Computes the fraction of device storage in use by combining the data partition with external
 * storage, each measured through StatFs as block count times block size. getStorageUsage sums the
 * totals and the available bytes across both, logs the figures in MiB, and returns used/total
 * rounded to two decimals. External figures are counted only while external storage reports
 * mounted; otherwise they contribute zero to both sums. Each helper uses the long-returning StatFs
 * getters on API 18 and above and the int getters below.
 */
package com.tmall.ighw.tracklog.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class StorageUsage {
    /**
     * True only for the exact MEDIA_MOUNTED state, so a read-only mount reports a different state
     * and is counted as absent.
     */
    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static float getStorageUsage() {
        // internal storage
        long availIn = getInternalAvailableBytes();
        long totalIn = getInternalTotalBytes();

        // external storage
        long availEx = getExternalAvailableBytes();
        long totalEx = getExternalTotalBytes();
        // Dividing by 1024 twice turns bytes into whole MiB for the log, truncating any fraction.
        Log.d("StorageUsage", "getStorageUsage: available Internal:" + (availIn / 1024 / 1024) + " total Internal:" + (totalIn / 1024 / 1024) +
                " available external:" + (availEx / 1024 / 1024) + " total external:" + (totalEx / 1024 / 1024));
        long total = totalIn + totalEx;
        long avail = availEx + availIn;
        long used = total - avail;
        // Multiplying by 1.0f forces floating division, since long division would give 0 for any
        // partly used storage. Example: 30 used of 64 total gives 0.46875, rounded half-up to
        // 0.47.
        return new BigDecimal(1.0f * used / total).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    public static long getInternalAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getBlockSizeLong() : stat.getBlockSize();
        long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
        // Both factors are long, so partitions larger than 2 GiB do not overflow even when the int
        // getters were used.
        return availableBlocks * blockSize;
    }


    public static long getInternalTotalBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getBlockSizeLong() : stat.getBlockSize();
        long totalBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getBlockCountLong() : stat.getBlockCount();
        return totalBlocks * blockSize;
    }


    private static long getExternalAvailableBytes() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? stat.getBlockSizeLong() : stat.getBlockSize();
            long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return 0;
        }
    }

    private static long getExternalTotalBytes() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? stat.getBlockSizeLong() : stat.getBlockSize();
            long totalBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? stat.getBlockCountLong() : stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return 0;
        }
    }
}
