/*
 * Holds the SDK-wide constants: the log tag, a config group name, the SDK version stamped into
 * KeySteps and UserTrackLogs output, a tracking event id and click-id prefixes.
 */
package com.o2o.ad.global;

/**
 * SDK全局使用的常量
 */
public final class Constants {

    public static final String TAG = "O2OAdSdk";
    public static final String ORANGE_GROUP_NAME = "o2o_ad";

    public static final String SDK_VERSION = "5.9.0";

    /*埋点事件ID*/
    public static final class UtEventId {
        public final static int TRACK = 9004;
    }

    public static final class ClickIdPrefix {
        public final static String CPC = "O2O_A1_";
        public final static String CPA = "O2O_A2_";
        public final static String CPM = "O2O_A17_";
    }
}
