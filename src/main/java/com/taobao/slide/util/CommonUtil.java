/*
 * Static helpers for process identity, null-tolerant string comparison and parsing, pipe joining,
 * URL encoding and decoding, a 64-bit string hash, quiet closing and form-style query building.
 * isMainProcess caches the main process name and the current process name in static fields after
 * the first lookup that returns a non-empty name, so later calls skip PackageManager and
 * ActivityManager. Most helpers turn empty or failing input into a fixed fallback (true, 0, null
 * or an empty string) instead of throwing. urlEncode is the exception: it throws
 * IllegalArgumentException through Precondition.
 */
package com.taobao.slide.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /**
     * Filled on the first non-empty lookup and never reset, so each process keeps the name it
     * first resolved.
     */
    private static String currentProcess = "";
    private static String mainProcessName = "";

    /**
     * 判断当前是否是主进程
     *
     * @param context 上下文环境
     * @return true 主进程，false 非主进程
     */
    public static boolean isMainProcess(Context context) {
        try {
            // A null context, any thrown lookup error, or either name still empty all count as the
            // main process, so callers default to main-process behavior when unsure.
            if (context == null) {
                return true;
            }
            //获取主进程名称，从PackageManager读取
            if (TextUtils.isEmpty(mainProcessName)) {
                String packageName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                mainProcessName = packageInfo.applicationInfo.processName;
            }

            //获取当前进程名
            if (TextUtils.isEmpty(currentProcess)) {
                int pid = android.os.Process.myPid();
                // getProcessName may return null, which leaves the field empty so the lookup is
                // retried on the next call.
                currentProcess = getProcessName(context, pid);
            }

            if (!TextUtils.isEmpty(mainProcessName) && !TextUtils.isEmpty(currentProcess)) {
                // Process names are compared ignoring case.
                return mainProcessName.equalsIgnoreCase(currentProcess);
            }
        } catch (Throwable e) {
            return true;
        }
        return true;
    }

    /**
     * 获取进程名
     *
     * @param context 上下文
     * @param pid     进程id
     * @return 进程名，找不到时为null
     */
    private static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        String processName = null;
        // Any exception thrown outside the per-entry try reaches isMainProcess, whose catch turns
        // it into true.
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // The loop never breaks, so if several entries carried this pid the last one would win.
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            try {
                if (proInfo.pid == pid) {
                    processName = proInfo.processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 判断一个string是否按字典序大于另一个string
     */
    public static boolean isLexicallyGreater(String a, String b) {
        // if a is empty, then it's definitely not greater
        if (TextUtils.isEmpty(a)) {
            // An empty a is never greater, even against an empty b. Examples: ("b","a") gives
            // true, ("a","") gives true, ("","") gives false.
            return false;
        }

        // if b is empty, then a is greater by default (b is the lower bound)
        if (TextUtils.isEmpty(b)) {
            return true;
        }

        // otherwise return whether a > b
        return (a.compareTo(b) > 0);
    }

    /**
     * 解析string为长整形
     */
    public static long parseLong(String value) {
        // Stays 0 when parsing fails. Example: "42" gives 42, null or "" gives 0, "4x" logs the
        // NumberFormatException and gives 0.
        long l = 0;
        try {
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            l = Long.parseLong(value);
        } catch (Exception e) {
            SLog.e(TAG, "parseLong", e);
            return l;
        }

        return l;
    }

    /**
     * 将字符串以|连接
     */
    public static String joinWithPipe(List<String> params) {
        // Example: ["a","b","c"] gives "a|b|c", and an empty list gives "". A null element is
        // appended as the text "null".
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            if (i == 0) {
                sb.append(params.get(i));
            } else {
                sb.append("|");
                sb.append(params.get(i));
            }
        }

        return sb.toString();
    }

    /**
     * url编码，结果为空时抛出IllegalArgumentException
     */
    public static String urlEncode(String key) {
        String encoded = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                encoded = URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // encoded stays null and is rejected below
            }
        }
        // Empty or null input, or an unsupported charset, leaves encoded null, so this throws
        // IllegalArgumentException. Callers therefore get either a non-empty string or an
        // exception. URLEncoder writes spaces as "+".
        Precondition.checkNotEmpty(encoded);
        return encoded;
    }

    /**
     * url解码
     */
    public static String urlDecode(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // falls through and returns null
            }
        }
        // Reached for empty input or an unsupported charset.
        return null;
    }

    /**
     * string哈希
     */
    public static long hashString(String input) {
        if (TextUtils.isEmpty(input)) {
            return 0;
        }

        // Applies the String.hashCode recurrence h = 31*h + c in 64 bits. Example: "ab" gives
        // 31*97 + 98 = 3105. Masking clears only the sign bit, so a wrapped negative sum becomes a
        // large non-negative value in [0, Long.MAX_VALUE].
        long h = 0;
        int length = input.length();
        char[] value = input.toCharArray();

        for (int i = 0; i < length; i++) {
            h = 31 * h + value[i];
        }

        // Remove signed-ness
        h &= 0x7FFFFFFFFFFFFFFFL;
        return h;
    }

    /**
     * A null argument is ignored, and an IOException from close is swallowed.
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * key=value&key2=value2
     */
    public static String encodeQueryParams(final Map<String, String> params, final String encoding) {
        // Null or empty maps give "".
        if (params == null || params.isEmpty()) {
            return "";
        }
        final StringBuilder encodedParams = new StringBuilder(64);
        try {
            for (final Map.Entry<String, String> pair : params.entrySet()) {
                // Entries with a null key are skipped, and a null value is encoded as an empty
                // string.
                if (pair.getKey() == null) {
                    continue;
                }
                encodedParams.append(URLEncoder.encode(pair.getKey(), encoding));
                encodedParams.append("=");
                // URLEncoder turns spaces into "+". Only values get "+" rewritten to "%20", so
                // keys keep "+". Example: {"q":"a b"} gives "q=a%20b".
                encodedParams.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), encoding).replace("+", "%20"));
                encodedParams.append("&");
            }
            // Removes the "&" left after the last pair. If the encoding name is unsupported, the
            // catch skips this and returns the pairs appended so far.
            encodedParams.deleteCharAt(encodedParams.length() - 1);
        } catch (final UnsupportedEncodingException ignored) {
        }

        return encodedParams.toString();
    }

}
