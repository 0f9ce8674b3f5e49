/*
 * Mirrors per-sink regex pattern and sampling-rate settings from Configuration into fields. There
 * are 14 keys: a general pattern and rate, plus one of each for logcat, ATM, UT, file, TLog and
 * SLS. The constructor registers for every key and loads once, and any change reloads all values.
 * getPattern and isSampled select the value for one sink flag and fall back to the general one.
 * Patterns are only stored and returned here, not compiled.
 */
package com.tmall.ighw.logger;

import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.configcenter.IConfigListener;

import java.util.Random;

/**
 * 日志开关配置
 */
public class ConfigFilter implements IConfigListener {
    //pattern正则表达式
    private static final String PATTERN_KEY = "config_logger_pattern";
    private static final String ADB_PATTERN_KEY = "config_logger_adb_pattern";
    private static final String UT_PATTERN_KEY = "config_logger_ut_pattern";
    private static final String ATM_PATTERN_KEY = "config_logger_atm_pattern";
    private static final String TLOG_PATTERN_KEY = "config_logger_tlog_pattern";
    private static final String FILE_PATTERN_KEY = "config_logger_file_pattern";
    private static final String SLS_PATTERN_KEY = "config_logger_sls_pattern";
    //采样率
    private static final String SAMPLE_KEY = "config_logger_sample";
    private static final String ADB_SAMPLE_KEY = "config_logger_adb_sample";
    private static final String UT_SAMPLE_KEY = "config_logger_ut_sample";
    private static final String ATM_SAMPLE_KEY = "config_logger_atm_sample";
    private static final String TLOG_SAMPLE_KEY = "config_logger_tlog_sample";
    private static final String FILE_SAMPLE_KEY = "config_logger_file_sample";
    private static final String SLS_SAMPLE_KEY = "config_logger_sls_sample";
    /**
     * Patterns stay null until configuration supplies a value, because each reload falls back to
     * the current field value.
     */
    private String pattern;
    private String adbPattern;
    private String utPattern;
    private String atmPattern;
    private String tlogPattern;
    private String filePattern;
    private String slsPattern;
    /**
     * Rates are percentages; the default of 100 makes isSampled always true.
     */
    private int sample = 100;
    private int adbSample = 100;
    private int utSample = 100;
    private int atmSample = 100;
    private int tlogSample = 100;
    private int fileSample = 100;
    private int slsSample = 100;

    /**
     * The listeners are registered before the first load, so a change arriving right after
     * construction still triggers a reload. The null arguments are harmless because
     * onConfigChanged ignores them.
     */
    protected ConfigFilter() {
        Configuration.getInstance().addListener(ADB_PATTERN_KEY, this);
        Configuration.getInstance().addListener(UT_PATTERN_KEY, this);
        Configuration.getInstance().addListener(ATM_PATTERN_KEY, this);
        Configuration.getInstance().addListener(TLOG_PATTERN_KEY, this);
        Configuration.getInstance().addListener(FILE_PATTERN_KEY, this);
        Configuration.getInstance().addListener(SLS_PATTERN_KEY, this);
        Configuration.getInstance().addListener(PATTERN_KEY, this);
        Configuration.getInstance().addListener(ADB_SAMPLE_KEY, this);
        Configuration.getInstance().addListener(SLS_SAMPLE_KEY, this);
        Configuration.getInstance().addListener(FILE_SAMPLE_KEY, this);
        Configuration.getInstance().addListener(TLOG_SAMPLE_KEY, this);
        Configuration.getInstance().addListener(ATM_SAMPLE_KEY, this);
        Configuration.getInstance().addListener(UT_SAMPLE_KEY, this);
        Configuration.getInstance().addListener(SAMPLE_KEY, this);
        onConfigChanged(null, null);
    }

    /**
     * Only the exact single-bit flags pick a sink-specific pattern. A combined mask such as 0x39,
     * or 0, falls to default and gets the general pattern.
     */
    protected String getPattern(int flags) {
        String pattern;
        switch (flags) {
            case ILog.FLAG_LOGCAT:
                pattern = adbPattern;
                break;
            case ILog.FLAG_ATMLOG:
                pattern = atmPattern;
                break;
            case ILog.FLAG_UTLOG:
                pattern = utPattern;
                break;
            case ILog.FLAG_FILE_LOG:
                pattern = filePattern;
                break;
            case ILog.FLAG_TLOG:
                pattern = tlogPattern;
                break;
            case ILog.FLAG_SLS_LOG:
                pattern = slsPattern;
                break;
            default:
                pattern = this.pattern;
        }
        return pattern;
    }

    /**
     * Uses the same flag-to-field mapping as getPattern; only the case order differs, not the
     * result.
     */
    private int getSample(int flags) {
        int sample;
        switch (flags) {
            case ILog.FLAG_LOGCAT:
                sample = adbSample;
                break;
            case ILog.FLAG_ATMLOG:
                sample = atmSample;
                break;
            case ILog.FLAG_UTLOG:
                sample = utSample;
                break;
            case ILog.FLAG_FILE_LOG:
                sample = fileSample;
                break;
            case ILog.FLAG_SLS_LOG:
                sample = slsSample;
                break;
            case ILog.FLAG_TLOG:
                sample = tlogSample;
                break;
            default:
                sample = this.sample;
                break;
        }
        return sample;
    }

    protected boolean isSampled(int flags) {
        // nextInt(100) returns 0..99. So a rate of 100 or more always passes, 0 or below never
        // passes, and 30 passes for draws 0..29, about 30 percent of calls.
        return getSample(flags) > new Random().nextInt(100);
    }

    @Override
    public void onConfigChanged(String key, String newConfig) {
        adbPattern = Configuration.getInstance().getConfigOrDefault(ADB_PATTERN_KEY, adbPattern);
        slsPattern = Configuration.getInstance().getConfigOrDefault(SLS_PATTERN_KEY, slsPattern);
        filePattern = Configuration.getInstance().getConfigOrDefault(FILE_PATTERN_KEY, filePattern);
        tlogPattern = Configuration.getInstance().getConfigOrDefault(TLOG_PATTERN_KEY, tlogPattern);
        atmPattern = Configuration.getInstance().getConfigOrDefault(ATM_PATTERN_KEY, atmPattern);
        utPattern = Configuration.getInstance().getConfigOrDefault(UT_PATTERN_KEY, utPattern);
        this.pattern = Configuration.getInstance().getConfigOrDefault(PATTERN_KEY, this.pattern);
        // The current rate is given to parseIntOrDefault as its fallback. Rates are not clamped
        // here; isSampled treats out-of-range values as always or never.
        adbSample = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault(ADB_SAMPLE_KEY, String.valueOf(adbSample)), adbSample);
        slsSample = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault(SLS_SAMPLE_KEY, String.valueOf(slsSample)), slsSample);
        fileSample = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault(FILE_SAMPLE_KEY, String.valueOf(fileSample)), fileSample);
        tlogSample = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault(TLOG_SAMPLE_KEY, String.valueOf(tlogSample)), tlogSample);
        atmSample = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault(ATM_SAMPLE_KEY, String.valueOf(atmSample)), atmSample);
        utSample = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault(UT_SAMPLE_KEY, String.valueOf(utSample)), utSample);
        sample = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault(SAMPLE_KEY, String.valueOf(sample)), sample);
    }
}
