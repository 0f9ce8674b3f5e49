/*
 * Stand-in for the memory watcher library's shared state (see WatchmemLevel): the application,
 * its context, whether it is in the foreground, the main switch, and the watcher's own thread.
 */
package com.ali.watchmem.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ali.watchmem.switcher.WatchmemTotalSwitcher;

public class Global {
    private static final Global INSTANCE = new Global();

    private final WatchmemTotalSwitcher totalSwitcher = new WatchmemTotalSwitcher();
    private Application application;
    private Context context;
    private volatile boolean foreground;
    private Handler handler;

    public static Global getInstance() {
        return INSTANCE;
    }

    public Global setApplication(Application application) {
        this.application = application;
        return this;
    }

    public Global setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public WatchmemTotalSwitcher getTotalSwitcher() {
        return totalSwitcher;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("watchmem");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
