/*
 * Reads, sets and increments four integer counters per key in a given ISpStorage, telling them
 * apart by the key prefixes "pop_", "pop_trigger_", "screen_" and "screen_trigger_". A missing
 * counter reads as 0, so the first add stores 1. clearAll empties the whole storage module rather
 * than single counters.
 */
package com.taobao.cun.bundle.foundation.feedback.util;

import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.util.Logger;

public class StorageUtil {
    private final static String TAG = "StorageUtil";

    public static int getPopTimes(ISpStorage storage, String key) {
        // The caller's key, an activity class name in the feedback service, is appended to the
        // prefix, so a key MainActivity is stored as "pop_MainActivity".
        return storage.getInt("pop_" + key, 0);
    }

    public static void updatePopTimes(ISpStorage storage, String key, int times) {
        storage.saveInt("pop_" + key, times);
    }

    /**
     * This reads and then writes with no locking, so two concurrent adds can both read 3 and both
     * store 4.
     */
    public static void addPopTimes(ISpStorage storage, String key) {
        int times = getPopTimes(storage, key);
        Logger.d(TAG, "addPopTimes,times = " + (times + 1));
        storage.saveInt("pop_" + key, times + 1);
    }

    public static int getPopTriggerTimes(ISpStorage storage, String key) {
        return storage.getInt("pop_trigger_" + key, 0);
    }

    public static void updatePopTriggerTimes(ISpStorage storage, String key, int times) {
        storage.saveInt("pop_trigger_" + key, times);
    }

    public static void addPopTriggerTimes(ISpStorage storage, String key) {
        int times = getPopTriggerTimes(storage, key);
        Logger.d(TAG, "addPopTriggerTimes,times = " + (times + 1));
        storage.saveInt("pop_trigger_" + key, times + 1);
    }

    public static int getScreenPopTimes(ISpStorage storage, String key) {
        return storage.getInt("screen_" + key, 0);
    }

    public static void updateScreenPopTimes(ISpStorage storage, String key, int times) {
        storage.saveInt("screen_" + key, times);
    }

    /**
     * Called by the feedback service after each screenshot pop window; on first use, 0 becomes 1.
     */
    public static void addScreenPopTimes(ISpStorage storage, String key) {
        int times = getScreenPopTimes(storage, key);
        Logger.d(TAG, "addScreenPopTimes,times = " + (times + 1));
        storage.saveInt("screen_" + key, times + 1);
    }

    public static int getScreenTriggerTimes(ISpStorage storage, String key) {
        return storage.getInt("screen_trigger_" + key, 0);
    }

    public static void updateScreenTriggerTimes(ISpStorage storage, String key, int times) {
        storage.saveInt("screen_trigger_" + key, times);
    }

    public static void addScreenTriggerTimes(ISpStorage storage, String key) {
        int times = getScreenTriggerTimes(storage, key);
        Logger.d(TAG, "addScreenTriggerTimes,times = " + (times + 1));
        storage.saveInt("screen_trigger_" + key, times + 1);
    }

    /**
     * cleanModule applies to the whole storage passed in, removing all four counter kinds for
     * every key at once.
     */
    public static void clearAll(ISpStorage storage) {
        storage.cleanModule();
    }
}
