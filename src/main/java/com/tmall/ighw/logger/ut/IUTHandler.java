package com.tmall.ighw.logger.ut;

import com.tmall.ighw.logger.ILog;

/**
 * An event channel. Its type is its flag bit (2 ATM, 4 UT, 0x20 SLS); the dispatch in Logger
 * reaches it through the ILog members, which stand on the ones a channel writes.
 */
public interface IUTHandler extends ILog<Object> {
    int getType();

    boolean isAsync();

    void handle(Object info);

    Object accept(Object info);

    @Override
    default Boolean apply(Object data) {
        return (Boolean) accept(data);
    }

    @Override
    default void write(Object data) {
        handle(data);
    }

    @Override
    default boolean isSync() {
        return !isAsync();
    }

    @Override
    default int getFlags() {
        return getType();
    }
}
