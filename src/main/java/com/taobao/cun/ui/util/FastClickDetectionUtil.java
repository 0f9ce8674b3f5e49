/*
 * Rate-limits clicks per key through one shared, synchronized map of the last accepted click
 * times.
 */
package com.taobao.cun.ui.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 快速点击检测：同一个对象（View 或位置）在间隔内的再次点击无效
 */
public class FastClickDetectionUtil {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static final FastClickDetectionUtil INSTANCE = new FastClickDetectionUtil();

    private final Map<Object, Long> lastClickTimes = new HashMap<>();

    public static FastClickDetectionUtil getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isValidClick(Object key) {
        // uptimeMillis is not affected by wall-clock changes.
        long now = SystemClock.uptimeMillis();
        Long last = lastClickTimes.get(key);
        // A rejected click does not update the stored time: clicks at 1000, 1300 and 1500 ms give
        // true, false, true.
        if (last != null && now - last < MIN_CLICK_INTERVAL) {
            return false;
        }
        // Entries older than the interval are pruned on each accepted click, so the map holds only
        // recent keys.
        Iterator<Map.Entry<Object, Long>> it = lastClickTimes.entrySet().iterator();
        while (it.hasNext()) {
            if (now - it.next().getValue() >= MIN_CLICK_INTERVAL) {
                it.remove();
            }
        }
        lastClickTimes.put(key, now);
        return true;
    }

    public synchronized void clear() {
        lastClickTimes.clear();
    }
}
