/*
 * Bridges Phenix's UnitedLog output to the cun Logger. Each level method formats its arguments
 * with the inherited fastFormat and forwards the text to the Logger method of the same level. The
 * minimum level is stored here and is consulted only through isLoggable.
 */
package com.taobao.cun.bundle.foundation.media.phenix;

import android.util.Log;

import com.taobao.cun.util.Logger;
import com.taobao.tcommon.log.FastFormatLog;

/**
 * custom log interface which forwards phenix logs to the cun Logger
 */
final class CunMediaFormatLog extends FastFormatLog {
    private int minLevel = Log.DEBUG;

    @Override
    public boolean isLoggable(int level) {
        return level >= minLevel;
    }

    @Override
    public void setMinLevel(int level) {
        // Out-of-range levels are clamped into android.util.Log's VERBOSE to ASSERT range; for
        // example, 0 becomes VERBOSE.
        if (level < Log.VERBOSE) {
            level = Log.VERBOSE;
        } else if (level > Log.ASSERT) {
            level = Log.ASSERT;
        }
        minLevel = level;
    }

    @Override
    public void v(String tag, String format, Object... args) {
        Logger.v(tag, fastFormat(format, args));
    }

    @Override
    public void d(String tag, String format, Object... args) {
        Logger.d(tag, fastFormat(format, args));
    }

    @Override
    public void i(String tag, String format, Object... args) {
        Logger.i(tag, fastFormat(format, args));
    }

    @Override
    public void w(String tag, String format, Object... args) {
        Logger.w(tag, fastFormat(format, args));
    }

    @Override
    public void e(String tag, String format, Object... args) {
        Logger.e(tag, fastFormat(format, args));
    }

    /**
     * The level argument is ignored: the message is sent unformatted to Logger.e.
     */
    @Override
    public void e(int level, String tag, String msg) {
        Logger.e(tag, msg);
    }
}
