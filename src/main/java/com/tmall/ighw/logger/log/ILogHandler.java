package com.tmall.ighw.logger.log;

import com.tmall.ighw.logger.ILog;

/**
 * A log channel. Its type is its flag bit (1 logcat, 8 file, 0x10 TLog, 0x20 SLS); the dispatch
 * in Logger reaches it through the ILog members, which stand on the ones a channel writes.
 */
public interface ILogHandler extends ILog<Object> {
    int getLogType();

    boolean isSynchronous();

    void handle(Object obj);

    Object filter(Object obj);

    @Override
    default Boolean apply(Object data) {
        return (Boolean) filter(data);
    }

    @Override
    default void write(Object data) {
        handle(data);
    }

    @Override
    default boolean isSync() {
        return isSynchronous();
    }

    @Override
    default int getFlags() {
        return getLogType();
    }
}
