/*
 * Samples FPS, CPU and memory on its own HandlerThread and passes each reading to the
 * TraceDataReporter, tagged with the active page's URI or an empty string when no page is active.
 * start() creates the thread, starts the FPS collector on the main thread and posts this Runnable.
 * Each run() waits about one beat, collects whatever is due, and posts itself again while status
 * is true. stop() clears status, stops the FPS collector on the main thread, quits the thread and
 * removes any queued post.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;

/**
 * 性能数据采集
 */
public class TraceDebugMonitor implements Runnable{
    private App app;

    private MemoryCollector memoryCollector;
    private CpuCollector cpuCollector;
    private FpsCollector fpsCollector;

    /**
     * Tick divisors: FPS is sampled when mCount is even, and CPU and memory when it is a multiple
     * of 10; run() shows the resulting cycle.
     */
    private final int OTHER_SIZE = 10;
    private final int FPS_SIZE = 2;
    private int mCount;

    private final Object collectLock = new Object();
    /**
     * Milliseconds that each run() waits before collecting, so one tick lasts at least this long
     * plus the time spent collecting.
     */
    private int mBeatTime = 250;// 250ms

    private Handler handler;
    private HandlerThread thread;
    /**
     * Written by start() and stop() on the caller's thread and read by run() on the monitor
     * thread, hence volatile.
     */
    private volatile boolean status;

    private TraceDataReporter reporter;
    private boolean enabled;

    public TraceDebugMonitor(App app, TraceDataReporter reporter) {
        mCount = 0;
        this.app = app;
        this.reporter = reporter;

        cpuCollector = new CpuCollector();
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            memoryCollector = new MemoryCollector(appContext.getContext());
        }
        fpsCollector = new FpsCollector();
        // Decided once per instance; when the proxy turns the default collector off for this app
        // id, start() does nothing.
        enabled = !RVProxy.get(TraceDebugProxy.class).disableDefaultNativePerfCollector(app.getAppId());
    }

    public boolean isRunning() {
        return status;
    }

    public void start() {
        if (enabled) {
            // Already running, so no second thread is created.
            if (status) {
                return;
            }
            thread = new HandlerThread("TraceDebugMonitor");
            thread.start();
            handler = new Handler(thread.getLooper());
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    fpsCollector.startMonitor();
                }
            });
            handler.post(this);
            status = true;
        }
    }

    public void stop() {
        if (!status) {
            return;
        }

        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                fpsCollector.stopMonitor();
            }
        });

        // Clearing status first makes a run() already in progress skip its repost; quitting the
        // looper and removing callbacks then drops anything still queued.
        status = false;
        thread.quit();
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        synchronized (collectLock) {
            try {
                // Nothing in this class notifies collectLock, so the wait normally times out after
                // mBeatTime; an interrupt only ends it early.
                collectLock.wait(mBeatTime);
            } catch (InterruptedException e) {
                // ignore
            }
        }
        // Worked cycle: the first tick has mCount 0, so all three are sampled and mCount goes to 1
        // and then 2. Later ticks see 2, 3, …, 10, so FPS is sampled at each even value and CPU
        // and memory again at 10. That gives CPU and memory every 9 ticks (about 2.25 s) and FPS
        // five times in those 9.
        if (mCount % FPS_SIZE == 0) {
            collectFps();
        }
        if (mCount % OTHER_SIZE == 0) {
            collectCpu();
            collectMemory();
            mCount = 1;
        }
        mCount++;

        // Reposting only while running is what ends the loop after stop().
        if (status) {
            handler.post(this);
        }
    }

    private void collectFps() {
        // 上传到工作台跟踪。
        if (fpsCollector != null) {
            final int fps = fpsCollector.getLiteProcessFps();
            Page p = app.getActivePage();
            reporter.sendFPS("", String.valueOf(fps), p == null ? "" : p.getPageURI());
        }
    }

    private void collectMemory() {
        // Null when the App had no AppContext at construction; memory is then never reported.
        if (memoryCollector != null) {
            final String memory = memoryCollector.getLitePrcessMemory();
            Page p = app.getActivePage();
            reporter.sendMem("", memory, p == null ? "" : p.getPageURI());
        }
    }

    private void collectCpu() {
        if (cpuCollector != null) {
            final String cpu = cpuCollector.getCpuUsage();
            // A null CPU reading is dropped instead of being sent.
            if (cpu == null) {
                return;
            }
            Page p = app.getActivePage();
            reporter.sendCpu("", cpu, p == null ? "" : p.getPageURI());
        }
    }
}
