package com.tmall.ighw.common.storage;

/**
 * A source that values can also be saved to, deleted from and cleared.
 */
public interface IWriteableStorage<K, V> extends IReadableStorage<K, V> {
    boolean save(K key, V value);

    boolean delete(K key);

    boolean clear();
}
