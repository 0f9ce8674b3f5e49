/*
 * Hands out the Looper of one named HandlerThread, which is created on first use and kept in a
 * static map. The map lock makes lookup and creation one step, so concurrent callers share a
 * single thread.
 */
package com.taobao.alimama.threads;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

/**
 * 广告的线程目前是单线程的，因此只有一个LooperThread来进行。
 */
public final class AdLooper {
    private static final String THREAD_NAME = "alimama_ads";

    private static final HashMap<String, HandlerThread> threadMap = new HashMap<>();

    /**
     * 获取{@link #THREAD_NAME}指定的Looper
     * @return 用于广告执行的线程Looper
     */
    public static Looper getLooper() {
        return getOrCreateThread(THREAD_NAME).getLooper();
    }

    private static HandlerThread getOrCreateThread(String name) {
        synchronized (threadMap) {
            HandlerThread thread = threadMap.get(name);
            // HandlerThread.getLooper returns null once the thread is no longer alive, so a dead
            // thread is dropped and a fresh one is started under the same name.
            if (thread != null && thread.getLooper() == null) {
                threadMap.remove(name);
                thread = null;
            }
            if (thread == null) {
                thread = new HandlerThread(name);
                thread.start();
                threadMap.put(name, thread);
            }
            return thread;
        }
    }
}
