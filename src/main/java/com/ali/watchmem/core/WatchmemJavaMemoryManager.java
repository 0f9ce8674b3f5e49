/*
 * Fans Java heap levels out to registered listeners, starting with the activity manager, which the
 * constructor adds. Adding, removing and dispatching are all posted to the shared Global handler,
 * so they take effect in post order. A listener added just before a dispatch still receives it,
 * and a removal posted after a dispatch does not stop that dispatch.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.global.Global;

import java.util.ArrayList;

public class WatchmemJavaMemoryManager implements
        IJavaLowMemoryListener {

    private ArrayList<IJavaLowMemoryListener> listeners
            = new ArrayList<IJavaLowMemoryListener>();

    public static WatchmemJavaMemoryManager getInstance() {
        return Holder.instance;
    }

    private WatchmemJavaMemoryManager() {
        listeners.add(WatchmemActivityManager.getInstance());
    }

    public void addListener(final IJavaLowMemoryListener listener) {
        if (listener != null) {
            Global.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Duplicates by equals are ignored, so one listener is notified once per
                    // level. The check runs on the handler, so two quick adds still leave one
                    // entry.
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            });
        }
    }

    public void removeListener(final IJavaLowMemoryListener listener) {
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
    public void onJavaLowMemory(final WatchmemLevel level) {
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A listener that posts again, as the activity manager does, runs its own work on
                // a later handler turn.
                for (IJavaLowMemoryListener listener : listeners) {
                    if (listener != null) {
                        listener.onJavaLowMemory(level);
                    }
                }
            }
        });
    }

    static class Holder {
        static final WatchmemJavaMemoryManager instance = new WatchmemJavaMemoryManager();

        private Holder() {
        }
    }
}
