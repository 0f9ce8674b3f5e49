/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.tcommon.log;

public abstract class FastFormatLog {
    public abstract boolean isLoggable(int level);

    public abstract void setMinLevel(int level);

    public abstract void v(String tag, String format, Object... args);

    public abstract void d(String tag, String format, Object... args);

    public abstract void i(String tag, String format, Object... args);

    public abstract void w(String tag, String format, Object... args);

    public abstract void e(String tag, String format, Object... args);

    public abstract void e(int level, String tag, String msg);

    /** Formats like String.format; a format that does not fit its arguments is returned as is. */
    protected String fastFormat(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
