/*
 * Holds size and age limits set at construction. It reports the file log flag as its type and
 * itself as asynchronous, and handle casts each record and passes it to log.
 */
package com.tmall.ighw.logger.log;

public class FileLog extends BaseLog {

    private final long maxSize;
    private final long maxAge;

    @Override
    public int getLogType() {
        return FLAG_FILE_LOG;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    public FileLog(long maxSize, long maxAge) {
        this.maxSize = maxSize;
        this.maxAge = maxAge;
    }

    public void log(LogInfo logInfo) {}

    @Override
    public void handle(Object logInfo) {
        log((LogInfo)logInfo);
    }
}
