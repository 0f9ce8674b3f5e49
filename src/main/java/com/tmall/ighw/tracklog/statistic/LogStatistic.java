/*
 * Accumulates size statistics for logs of one tag over roughly hourly windows and reports them as
 * a single track event. Each record call adds one length. A window opens on the first record after
 * a reset and closes on the first record that arrives more than an hour later, so nothing is
 * reported while no logs are recorded.
 */
package com.tmall.ighw.tracklog.statistic;

import com.tmall.ighw.tracklog.TrackPoint;

public class LogStatistic {
    private int totalSize = 0;
    private int count = 0;
    private int overLimitCount = 0;
    private int maxLength = 0;

    /**
     * Only lengths strictly above 5120 count as over the limit, so 6000 counts and 5120 does not.
     */
    private final int sizeThreshold = 5 * 1024; //5kb
    private final int periodMillis = 60 * 60 * 1000;  //每小时统计发送一次
    private long windowStart = 0;

    private String tag;

    public static final String TYPE_LOG = "log";
    public static final String TYPE_WEB = "web";
    public static final String TYPE_TRACK = "track";

    public LogStatistic(String tag) {
        this.tag = tag;
    }

    public synchronized void record(int len) {
        if (windowStart == 0) {
            windowStart = System.currentTimeMillis();
        }

        if (len > maxLength) maxLength = len;
        if (len > sizeThreshold) overLimitCount++;

        totalSize += len;
        count++;

        // The record that crosses the hour is included in the report before the counters are
        // cleared.
        if (System.currentTimeMillis() - windowStart > periodMillis) {
            windowStart = 0;
            TrackPoint.trackEvent("tracklog", "track_statistic", 1000, 0, new String[]{"statistic count: " + count
                    + " all size: " + totalSize + " maxlenth: " + maxLength + " overstep threshold count: " + overLimitCount, tag});
            reset();
        }
    }

    public void reset() {
        totalSize = 0;
        count = 0;
        maxLength = 0;
        overLimitCount = 0;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOverLimitCount() {
        return overLimitCount;
    }

    public void setOverLimitCount(int overLimitCount) {
        this.overLimitCount = overLimitCount;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
