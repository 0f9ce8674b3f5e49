/*
 * Formats the current moment by a pattern in US locale, so the output doesn't follow the device
 * locale.
 */
package com.tmall.ighw.common.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
