// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.utility;

import android.os.SystemClock;
import android.util.SparseLongArray;

/** Stand-in for the chat SDK: lets one click per key through in 700 ms. */
public class IMClickManager {
    private static final IMClickManager instance = new IMClickManager();
    private final SparseLongArray lastClicks = new SparseLongArray();

    public static IMClickManager getInstance() {
        return instance;
    }

    public synchronized boolean isClickable700ms(int key) {
        long now = SystemClock.elapsedRealtime();
        long last = lastClicks.get(key, -1);
        if (last >= 0 && now - last < 700) {
            return false;
        }
        lastClicks.put(key, now);
        return true;
    }
}
