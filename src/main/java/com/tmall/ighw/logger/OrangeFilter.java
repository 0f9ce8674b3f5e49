/*
 * Blocks log entries that match a configured blacklist held in OrangeConfig. forType chooses a
 * blacklist key for a sink flag, and the instance loads a JSON array of regexes under that key,
 * reloading it when the config namespace updates. apply returns false to block an entry when any
 * pattern is found in the network type name joined to the input with '^', and true otherwise.
 */
package com.tmall.ighw.logger;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.tmall.ighw.common.functions.Func1;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class OrangeFilter implements Func1<String, Boolean> {

    private static final String CONFIG_NAME = "UniTrack_configs";

    private final String blacklistKey;

    private JSONArray patterns;


    /**
     * SLS, combined and unknown flags map to a null key, which makes apply accept every input.
     */
    public static OrangeFilter forType(int type) {
        String key;
        switch (type) {
            case ILog.FLAG_LOGCAT:
                key = "adb_log_blacklist";
                break;
            case ILog.FLAG_ATMLOG:
                key = "atm_log_blacklist";
                break;
            case ILog.FLAG_UTLOG:
                key = "ut_log_blacklist";
                break;
            case ILog.FLAG_FILE_LOG:
                key = "file_log_blacklist";
                break;
            case ILog.FLAG_TLOG:
                key = "tlog_log_blacklist";
                break;
            default:
                key = null;
                break;
        }
        return new OrangeFilter(key);
    }

    private OrangeFilter(String blacklistKey) {
        this.blacklistKey = blacklistKey;

        // Patterns load before the listener is registered, so the filter works immediately. If
        // registration throws, the filter keeps the patterns from this first load.
        loadPatterns();

        try {
            OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAME}, new OrangeConfigListenerV1() {
                @Override
                public void onConfigUpdate(String this_, boolean isReady) {
                    // Reloads only when the updated name equals this filter's config namespace.
                    if (TextUtils.equals(CONFIG_NAME, this_)) {
                        loadPatterns();
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    private void loadPatterns() {
        try {
            // A throwable during fetch or parse leaves patterns at their previous value.
            patterns = JSONArray.parseArray(OrangeConfig.getInstance().getConfig(CONFIG_NAME, blacklistKey, null));
        } catch (Throwable e) {
        }
    }

    @Override
    public Boolean apply(String input) {
        // A null key or a missing array means every input is accepted.
        if (TextUtils.isEmpty(blacklistKey)) {
            return true;
        }

        // configs not loaded
        if (patterns == null) {
            return true;
        }

        String network = NetworkMonitor.getInstance().getNetworkTypeName();
        if (TextUtils.isEmpty(network)) {
            network = "Unknown";
        }

        for (int i = 0; i < patterns.size(); ++i) {
            String pattern = patterns.getString(i);
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }
            Pattern ptn;
            try {
                // Patterns are compiled on every call. Empty entries and invalid regexes are
                // skipped, so they block nothing.
                ptn = Pattern.compile(pattern);
            } catch (PatternSyntaxException e) {
                continue;
            }

            // For example, network "WIFI" and input "pay error" give "WIFI^pay error". A pattern
            // "error" is found there and blocks the entry, while "^WIFI" blocks everything on that
            // network.
            if (ptn.matcher(String.format("%s^%s", network, input)).find()) {
                return false;
            }
        }

        return true;
    }

}
