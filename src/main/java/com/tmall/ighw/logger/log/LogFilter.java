/*
 * Singleton filter deciding whether a record goes to a handler type. A record passes only when it
 * is non-null and its type is sampled. Then an empty pattern for that type accepts it; otherwise
 * the pattern is searched in "module^subModule^level". call exposes the same check through Func2.
 */
package com.tmall.ighw.logger.log;

import android.text.TextUtils;

import com.tmall.ighw.common.functions.Func2;
import com.tmall.ighw.logger.ConfigFilter;

import java.util.regex.Pattern;

public class LogFilter extends ConfigFilter implements Func2 {
    private static final LogFilter instance = new LogFilter();

    private LogFilter() {
    }

    public static LogFilter getInstance() {
        return instance;
    }

    public Boolean matches(LogInfo logInfo, Integer filterEntry) {
        if(logInfo != null && this.isSampled(filterEntry)) {
            String pattern = this.getPattern(filterEntry.intValue());
            return TextUtils.isEmpty(pattern)?Boolean.valueOf(true):this.matches(pattern, logInfo);
        } else {
            return Boolean.valueOf(false);
        }
    }

    private Boolean matches(String pattern, LogInfo logInfo) {
        try {
            // This uses find, so the pattern may hit anywhere: module "net", sub-module "http" and
            // level WARN give "net^http^WARN", which "\^WARN$" matches. A bad pattern or a null
            // level ends in the catch and lets the record through.
            return Boolean.valueOf(Pattern.compile(pattern).matcher(String.format("%s^%s^%s", new Object[]{logInfo.getModule(), logInfo.getSubModule(), logInfo.getLevel().name()})).find());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return Boolean.valueOf(true);
        }
    }


    @Override
    public Object call(Object logInfo, Object filterEntry) {
        return this.matches((LogInfo) logInfo, (Integer) filterEntry);
    }
}
