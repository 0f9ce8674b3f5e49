/*
 * Runnable base that only adds a name, which JobWrapper logs.
 */
package com.tmall.ighw.wireless.common.executor.job;

public abstract class TJob implements Runnable {
    private String name;

    public TJob(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
