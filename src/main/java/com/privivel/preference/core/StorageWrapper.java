package com.privivel.preference.core;

/**
 * Base of the storages that agents and the content provider hold. clear() is left to each storage:
 * on KVStorage it starts the one-time load from the database.
 */
abstract class StorageWrapper implements ProviderStorage {
    public abstract void clear();
}
