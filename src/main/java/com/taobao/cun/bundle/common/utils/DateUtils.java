/*
 * Converts between date strings and epoch milliseconds using the default or a given pattern in the
 * device locale, and builds a new formatter on each call.
 */
package com.taobao.cun.bundle.common.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    private static final String DEFAULT_DATE_FORMATTER = "yyyy-MM-dd HH:mm:ss";

    public static long parseDate(String date) {
        return parseDate(DEFAULT_DATE_FORMATTER, date);
    }

    /**
     * Returns 0, not -1 as CommonUtils does, when the format or date is empty or parsing fails;
     * the parse exception is logged and swallowed.
     */
    public static long parseDate(String format, String date) {
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(date)) {
            return 0;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date result = null;
        try {
            result = dateFormat.parse(date);
        } catch (ParseException e) {
            Logger.log(e);
        }
        return result == null ? 0 : result.getTime();
    }

    @Nullable
    public static String formatDate(long timestamp) {
        return formatDate(DEFAULT_DATE_FORMATTER, timestamp);
    }

    /**
     * Unlike parseDate, this does not check the pattern, so a null or invalid pattern throws from
     * the SimpleDateFormat constructor.
     */
    @Nullable
    public static String formatDate(String format, long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(timestamp));
    }

}
