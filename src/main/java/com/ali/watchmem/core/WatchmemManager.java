/*
 * Holds one Java and one native level calculator and turns two triggers into level dispatches. A
 * garbage-collection notice computes the Java level and hands it to the Java memory manager, and a
 * native low-memory notice does the same for native. Both triggers do nothing until enable is
 * called, and disable stops them again.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.gcdetector.IGCReceiver;

public class WatchmemManager implements INativeMemoryReceiver, IGCReceiver {

    private final IWatchmemLevelCalculator javaCalculator;
    private final IWatchmemLevelCalculator nativeCalculator;
    /**
     * volatile, so a change made by enable or disable is seen by the next trigger on any thread.
     */
    private volatile boolean enabled = false;

    public IWatchmemLevelCalculator getJavaCalculator() {
        return javaCalculator;
    }

    public IWatchmemLevelCalculator getNativeCalculator() {
        return nativeCalculator;
    }

    private WatchmemManager() {
        javaCalculator = new WatchmemJavaLevelCalculator();
        nativeCalculator = new WatchmemNativeLevelCalculator();
    }

    public static WatchmemManager getInstance() {
        return Holder.instance;
    }

    @Override
    public void onGarbageCollected() {
        if (!enabled) {
            return;
        }
        // Every level, NORMAL included, is forwarded; only the activity manager's broadcast step
        // filters to HIGH and above.
        WatchmemLevel level = javaCalculator.calculateLevel();
        WatchmemJavaMemoryManager.getInstance().onJavaLowMemory(level);
    }

    @Override
    public void onNativeMemoryLow() {
        if (!enabled) {
            return;
        }
        WatchmemLevel level = nativeCalculator.calculateLevel();
        WatchmemNativeMemoryManager.getInstance().onNativeLowMemory(level);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    static class Holder {
        private final static WatchmemManager instance = new WatchmemManager();

        private Holder() {
        }
    }
}
