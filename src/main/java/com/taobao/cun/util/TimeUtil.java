/*
 * Static date and time helpers built on the system clock, Calendar and SimpleDateFormat in the
 * default locale and time zone. They split durations into hours, minutes and seconds, pick a short
 * format depending on whether a timestamp falls today, and reformat date strings. Each call
 * creates its own format objects, so no state is shared between calls.
 */
package com.taobao.cun.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * 获取系统时间
     */
    public static long getRealTime() {
        return System.currentTimeMillis();
    }

    /**
     * 将毫秒转化成时分秒
     */
    public static int[] fromDuration(long duration) {
        // Zero and negative durations give {0, 0, 0}.
        if (duration <= 0) {
            return new int[] { 0, 0, 0 };
        }

        // The milliseconds are truncated to whole seconds first. For example, 3725000 ms is 3725
        // s, which gives seconds 5, minutes 62, then hours 1 and minutes 2, so the result is {1,
        // 2, 5}.
        long time = duration / 1000;
        int seconds = (int) (time % 60);
        int minutes = (int) ((time - seconds) / 60);
        int hours = minutes / 60;
        minutes -= hours * 60;

        // For durations over 99 hours, every field is capped at 99.
        if (hours > 99) {
            hours = 99;
            minutes = 99;
            seconds = 99;
        }

        return new int[] { hours, minutes, seconds };
    }

    /**
     * 解析时间函数
     */
    @SuppressLint("SimpleDateFormat")
    public static String parseTime(Long time) {

        // A null or non-positive time gives an empty string.
        if (time == null || time <= 0) {
            return "";
        }

        // Today's date fields are read before the same Calendar is moved to the target time, so
        // these reads must come first.
        Calendar calendar = Calendar.getInstance();
        int pyear = calendar.get(Calendar.YEAR);
        int pmonth = calendar.get(Calendar.MONTH);
        int pday = calendar.get(Calendar.DAY_OF_MONTH);

        // 时间比较
        calendar.setTimeInMillis(time);
        int tyear = calendar.get(Calendar.YEAR);
        int tmonth = calendar.get(Calendar.MONTH);
        int tday = calendar.get(Calendar.DAY_OF_MONTH);

        // 初始化时间
        Date date = new Date(time);

        SimpleDateFormat dateFormat = null;

        // 比较时间，决定输出时间格式
        if (pyear == tyear && pmonth == tmonth && pday == tday) {
            dateFormat = new SimpleDateFormat("HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("yy-MM-dd");
        }

        return dateFormat.format(date);
    }

    /**
     * 获取格式化的当前时间（精确到秒）
     */
    public static String getRealTimeByFormat() {
        long time = getRealTime();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Date realDate = new Date(time);
        return dateFormat.format(realDate);
    }

    /**
     * 判断对应时间如果是今天,则保存时分秒,若不是今天则保存日期即可
     * 
     * @param beforeTime 对应时间
     * @param chooseFormat 默认的日期格式
     * */
    public static String formatDataCompareToToday(String beforeTime, String chooseFormat) {
        // Blank input is returned unchanged, and so is input that fails to parse with
        // chooseFormat; the parse error is only logged.
        if (StringUtil.isNotBlank(beforeTime)) {
            final DateFormat beforeFormat = new SimpleDateFormat(chooseFormat);
            try {
                final Date beforeData = beforeFormat.parse(beforeTime);
                // Today's entries keep the time with seconds. Other days get a four-digit year
                // date.
                if (isToday(beforeData)) {
                    return new SimpleDateFormat("HH:mm:ss").format(beforeData);
                } else {
                    return new SimpleDateFormat("yyyy-MM-dd").format(beforeData);
                }
            } catch (ParseException e) {
                Logger.e("TransactionMessageViewHolder", "", e);
            }
        }
        return beforeTime;
    }

    /**
     * 判断对应的时间是不是今天
     * @return true 是 false 不是
     * */
    private static boolean isToday(final Date date) {
        final Calendar todayCalender = Calendar.getInstance();
        final Calendar calederTarget = Calendar.getInstance();
        calederTarget.setTime(date);
        // The same day is detected by comparing both the day of the year and the year, so the same
        // date in another year does not count.
        final boolean result = todayCalender.get(Calendar.DAY_OF_YEAR) == calederTarget
            .get(Calendar.DAY_OF_YEAR)
                               && todayCalender.get(Calendar.YEAR) == calederTarget
                                   .get(Calendar.YEAR);
        return result;
    }
}
