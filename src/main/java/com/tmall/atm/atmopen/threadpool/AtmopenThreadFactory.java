/*
 * Gives every thread it makes a distinct numbered name. The atomic counter keeps names unique when
 * threads are created concurrently.
 */
package com.tmall.atm.atmopen.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the ATM client's pool threads "atmopen-<n>".
 */
public class AtmopenThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement returns the value before adding one, so the first thread is atmopen-1
        // and the second atmopen-2.
        return new Thread(runnable, "atmopen-" + count.getAndIncrement());
    }
}
