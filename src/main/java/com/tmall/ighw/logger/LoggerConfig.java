/*
 * Holds the settings read by Logger.init. The public setters return this so calls can be chained,
 * while the getters are package-private. Unset fields keep Java defaults, so flags of 0 add no
 * sinks and consoleEnabled stays null.
 */
package com.tmall.ighw.logger;

public class LoggerConfig {
    private String tag;
    private Boolean consoleEnabled;
    private long maxFileSize;
    private long maxFileAge;
    private int flags;

    public String getTag() {
        return tag;
    }

    /**
     * 设置Logcat输出tag值
     */
    public LoggerConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    Boolean getConsoleEnabled() {
        return consoleEnabled;
    }

    public LoggerConfig setConsoleEnabled(Boolean consoleEnabled) {
        this.consoleEnabled = consoleEnabled;
        return this;
    }

    long getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * 设置日志记录文件的最大大小
     */
    public LoggerConfig setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    long getMaxFileAge() {
        return maxFileAge;
    }

    /**
     * 设置日志记录文件的最大时长
     */
    public LoggerConfig setMaxFileAge(long maxFileAge) {
        this.maxFileAge = maxFileAge;
        return this;
    }

    int getFlags() {
        return flags;
    }

    /**
     * 设置日志类型 参见 ILog 中以 FLAG 开头的定义项
     */
    public LoggerConfig setFlags(int flags) {
        // Logger.init tests each bit separately; for example, 0x21 enables logcat and SLS output.
        this.flags = flags;
        return this;
    }
}
