/*
 * Converts a date-time string into epoch milliseconds, giving 0 for empty input or text that fails
 * to parse.
 */
package com.taobao.cun.bundle.business.ann.utils;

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

    public static long parseDate(String publishTime) {
        return parseDate(DEFAULT_DATE_FORMATTER, publishTime);
    }

    /**
     * Parses with the default locale and the formatter's default time zone. A new SimpleDateFormat
     * is created on each call, so no formatter instance is shared between callers. An empty
     * argument yields 0, and so does a ParseException, which is logged.
     */
    public static long parseDate(String dateFormatter, String publishTime) {
        if (TextUtils.isEmpty(dateFormatter) || TextUtils.isEmpty(publishTime)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatter, Locale.getDefault());
        Date time = null;
        try {
            time = sdf.parse(publishTime);
        } catch (ParseException e) {
            Logger.log(e);
        }
        return time != null ? time.getTime() : 0;
    }
}
