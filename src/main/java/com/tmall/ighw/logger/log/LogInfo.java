/*
 * Mutable holder for one log record that the handlers read after filtering. The level may be null,
 * which the logcat and SLS handlers write as debug; the throwable is optional.
 */
package com.tmall.ighw.logger.log;

import com.tmall.ighw.logger.LogLevel;

public class LogInfo {

    private LogLevel level;
    private String module;
    private String subModule;
    private String message;
    private Throwable throwable;

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSubModule() {
        return subModule;
    }

    public void setSubModule(String subModule) {
        this.subModule = subModule;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
