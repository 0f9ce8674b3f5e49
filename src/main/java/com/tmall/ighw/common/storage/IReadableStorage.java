package com.tmall.ighw.common.storage;

import java.io.IOException;

/**
 * A source that values can be read from by key; its id tells the sources apart.
 */
public interface IReadableStorage<K, V> {
    V get(K key) throws IOException;

    int getStorageId();
}
