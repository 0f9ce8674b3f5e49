package com.tmall.ighw.logger;

import com.tmall.ighw.common.functions.Func1;

public interface ILog<T> extends Func1<T, Boolean> {
    /**
     * 0x39 = LOGCAT | FILE_LOG | TLOG | SLS_LOG.
     */
    int FLAG_ALL_LOG = 0x39;    // 所有日志通吃
    int FLAG_LOGCAT = 1;        // 标准 Log 日志
    /**
     * 0x26 = ATMLOG | UTLOG | SLS_LOG.
     */
    int FLAG_ALL_UT = 0x26;     // 所有UT日志通吃
    int FLAG_ATMLOG = 2;        // ATM 日志
    int FLAG_UTLOG = 4;         // UT日志
    int FLAG_FILE_LOG = 8;      // 保存到文件
    int FLAG_TLOG = 0x10;       // TLog
    int FLAG_SLS_LOG = 0x20;    // SLS

    void write(T data);

    /**
     * 是否以同步方式进行日志输出
     */
    boolean isSync();

    int getFlags();
}
