/*
 * Native counterpart of the Java memory manager. It starts with the activity manager as its
 * listener, ignores null and duplicate listeners, and posts every add, remove and dispatch to the
 * shared Global handler, so they take effect in post order.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.global.Global;

import java.util.ArrayList;

public class WatchmemNativeMemoryManager implements INativeLowMemoryListener {

    private ArrayList<INativeLowMemoryListener> listeners
            = new ArrayList<INativeLowMemoryListener>();

    public static WatchmemNativeMemoryManager getInstance() {
        return Holder.instance;
    }

    private WatchmemNativeMemoryManager() {
        listeners.add(WatchmemActivityManager.getInstance());
    }

    public void addListener(final INativeLowMemoryListener listener) {
        if (listener != null) {
            Global.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Duplicates by equals are skipped. The check runs on the handler, so two
                    // quick adds of the same listener still leave one entry.
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            });
        }
    }

    public void removeListener(final INativeLowMemoryListener listener) {
        if (listener != null) {
            Global.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        }
    }

    @Override
    public void onNativeLowMemory(final WatchmemLevel level) {
        // Each call queues one pass over the listeners as they stand when it runs.
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (INativeLowMemoryListener listener : listeners) {
                    if (listener != null) {
                        listener.onNativeLowMemory(level);
                    }
                }
            }
        });
    }

    public static void registerDefaultListener(String[] adapters) {

        getInstance().addListener(new INativeLowMemoryListener() {
            @Override
            public void onNativeLowMemory(WatchmemLevel level) {
                if (level == WatchmemLevel.HIGH) {

                } else if (level == WatchmemLevel.DANGEROUS) {

                } else {
                    WatchmemLevel criticalLevel = WatchmemLevel.CRITICAL;
                }
            }
        });
    }

    /**
     * Created on the first getInstance; the constructor also builds the activity manager singleton
     * if it does not exist yet.
     */
    static class Holder {
        final static WatchmemNativeMemoryManager instance = new WatchmemNativeMemoryManager();

        private Holder() {
        }
    }
}
