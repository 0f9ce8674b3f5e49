/*
 * Singleton filter that decides whether an event goes to a destination type. It first runs the
 * inherited sampling check, then matches the destination's configured regular expression against
 * the event. It can be called directly or as a Func2 through call.
 */
package com.tmall.ighw.logger.ut;

import android.text.TextUtils;

import com.tmall.ighw.common.functions.Func2;
import com.tmall.ighw.logger.ConfigFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtFilter extends ConfigFilter implements Func2 {
    private static final UtFilter instance = new UtFilter();

    @Override
    public Object call(Object arg0, Object arg1) {
        return matches((UTInfo)arg0, (Integer)arg1);
    }

    private UtFilter() {}

    public static UtFilter getInstance() {
        return instance;
    }

    public Boolean matches(UTInfo input, Integer destType) {
        if (input != null) {
            if (isSampled(destType)) {
                String pattern = getPattern(destType);
                if (TextUtils.isEmpty(pattern)) {
                    return true;
                }
                try {
                    // Builds the match key: category "pay", action "click" and event 12 give
                    // "pay^click^12". find accepts a match anywhere in the key.
                    String str = String.format("%s^%s^%s", input.getCategory(), input.getAction(), String.valueOf(input.getEventId()));
                    Pattern mPattern = Pattern.compile(pattern);
                    Matcher mMatcher = mPattern.matcher(str);
                    return mMatcher.find();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return true;
                }
            }
        }

        return false;
    }
}
