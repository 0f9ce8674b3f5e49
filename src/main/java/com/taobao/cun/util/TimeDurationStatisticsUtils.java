/*
 * Measures how long named events take. startEvent stores the current millisecond clock in a static
 * map under the event name, and endEvent logs the time elapsed since then at debug level. Entries
 * are never removed, so calling endEvent twice measures from the same start, and calling
 * startEvent again resets it.
 */
package com.taobao.cun.util;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件执行时间工具类
 * 必须在同一线程开始和结束事件
 */
public class TimeDurationStatisticsUtils {

    private static final String TAG = "TimeDurationStatisticsUtils";

    private static final Map<String, Long> TIMER_MAP = new HashMap<String, Long>();

    private TimeDurationStatisticsUtils() {
    }

    public static void startEvent(@NonNull String eventName) {
        TIMER_MAP.put(eventName, System.currentTimeMillis());
    }

    public static void endEvent(@NonNull String eventName) {
        Long startTime = TIMER_MAP.get(eventName);
        // When no start was recorded for the name, nothing is logged.
        if (startTime == null || startTime <= 0) {
            return;
        }
        long time = System.currentTimeMillis() - startTime;
        Log.d(TAG, eventName + "--->" + time);
    }

}
