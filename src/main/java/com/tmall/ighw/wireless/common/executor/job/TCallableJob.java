/*
 * Callable base that only adds a name, which CallableJobWrapper puts in its log lines.
 */
package com.tmall.ighw.wireless.common.executor.job;

import java.util.concurrent.Callable;

public abstract class TCallableJob<V> implements Callable<V> {
    private String name;

    public TCallableJob(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
