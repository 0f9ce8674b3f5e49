/*
 * Stateless helpers that compare the running app's dotted version name with a target, parse a
 * fixed-pattern time string into epoch milliseconds, and test whether a timestamp falls in a range
 * whose ends may be open.
 */
package com.taobao.cun.bundle.common.utils;

import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);


    /**
     * Returns true when the target is blank, equals the current version, or is lower. Segments are
     * compared as numbers from left to right, so target 1.2.3 against current 1.10.0 compares 2
     * with 10 and gives true.
     */
    public static boolean isLessThanOrEqualCurrentVersionName(String targetVersionName) {
        if (StringUtil.isBlank(targetVersionName)) {
            return true;
        }
        String currentVersionName = CunAppContext.getVersionName();
        if (currentVersionName.equals(targetVersionName)) {
            return true;
        }
        String[] currentVersions = currentVersionName.split("\\.");
        String[] targetVersions = targetVersionName.split("\\.");
        try {
            for (int i = 0; i < currentVersions.length; i++) {
                if (i < targetVersions.length && null != targetVersions[i]) {
                    int currentVersion = Integer.parseInt(currentVersions[i]);
                    int targetVersion = Integer.parseInt(targetVersions[i]);
                    if (targetVersion < currentVersion) {
                        return true;
                    } else if (targetVersion > currentVersion) {
                        return false;
                    }
                } else {
                    // Every shared segment matched and current has more segments, so current 1.2.1
                    // against target 1.2 counts the target as lower.
                    if (null != currentVersions[i]) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric segment makes parseInt throw; the trace is printed and control falls
            // through to return false.
            e.printStackTrace();
        }
        // Also reached when the target has extra segments after equal ones, e.g. target 1.2.1
        // against current 1.2 gives false.
        return false;
    }

    /**
     * 字符串时间戳转换为Long型时间戳
     */
    public static long getTimeStamp(String strTimeStamp) {
        // Empty input or text that does not match the pattern returns -1, so callers must check
        // for -1 before comparing times.
        if (TextUtils.isEmpty(strTimeStamp)) {
            return -1;
        }
        Date date;
        try {
            date = sFormat.parse(strTimeStamp);
        } catch (ParseException e) {
            return -1;
        }
        return date.getTime();
    }

    /*
     * 判断时间戳timeTarget 是否在 时间段 [timeStart，timeEnd]之间
     */
    public static boolean isInScopeTime(long timeTarget, long timeStart, long timeEnd) {
        // A non-positive bound is treated as open. Both open accepts anything; start 0 with end
        // 100 accepts targets up to 100; start 100 with end 0 accepts 100 and later.
        if (timeStart <= 0 && timeEnd <= 0) {
            return true;
        } else if (timeStart > 0 && timeEnd > 0) {
            if (timeTarget >= timeStart && timeTarget <= timeEnd) {
                return true;
            }
        } else if (timeStart <= 0 && timeEnd > 0) {
            if (timeTarget <= timeEnd) {
                return true;
            }
        } else if (timeStart > 0 && timeEnd <= 0) {
            if (timeTarget >= timeStart) {
                return true;
            }
        }
        return false;
    }
}
