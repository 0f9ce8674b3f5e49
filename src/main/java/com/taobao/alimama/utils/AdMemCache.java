/*
 * Keeps one value in an atomic reference and pushes each new value to the registered observers.
 */
package com.taobao.alimama.utils;

import java.util.Observable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 内存缓存的管理类。
 * <p>AdMemCache是继承了Observable的，所以当缓存的数据变化时Observer会得到通知。
 * @param <T> 缓存的数据类型
 */
public final class AdMemCache<T> extends Observable {
    private volatile AtomicReference<T> value = new AtomicReference<>();

    public T getValue() {
        return value.get();
    }

    /**
     * 更新缓存值并通知Observer
     * @param v 缓存值
     */
    public void setValue(T v) {
        // setChanged must come first, because without it Observable skips notifyObservers.
        value.set(v);
        setChanged();
        notifyObservers(v);
    }
}
