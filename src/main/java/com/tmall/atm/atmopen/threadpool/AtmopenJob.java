package com.tmall.atm.atmopen.threadpool;

import android.util.Log;

/**
 * Classes responsible for asynchronous job execution
 * <p>
 * 负责异步job执行的类
 */
public abstract class AtmopenJob implements Runnable {

    private String name; // The name of Job for Debug

    /**
     * Subclasses supply run(). The name is only logged here and returned by getName.
     */
    public AtmopenJob(String name) {
        this.name = name;
        Log.d("AtmopenJob", name);
    }

    public String getName() {
        return name;
    }
}
