/*
 * Event implementation that cannot be changed after it is built. The private constructor is
 * reachable only through the two obtain factories, and the getters return the stored values
 * unchanged.
 */
package com.alibaba.triver.kit.api.event;

import android.support.annotation.NonNull;

public class SimpleEvent implements Event {

    private String type;
    private Object param;
    private ThreadMode threadMode;

    private SimpleEvent(@NonNull String type, Object param, ThreadMode threadMode) {
        this.type = type;
        this.param = param;
        this.threadMode = threadMode;
    }

    @Override
    public @NonNull String getType() {
        return type;
    }

    @Override
    public ThreadMode getThreadMode() {
        return threadMode;
    }

    @Override
    public Object getParam() {
        return param;
    }

    /**
     * Leaves param and thread mode null, so TriverEventCenter delivers the event on its background
     * thread to every listener.
     */
    public static SimpleEvent obtain(@NonNull String type) {
        return new SimpleEvent(type, null, null);
    }

    public static SimpleEvent obtain(@NonNull String type, Object param, ThreadMode threadMode) {
        return new SimpleEvent(type, param, threadMode);
    }

}
