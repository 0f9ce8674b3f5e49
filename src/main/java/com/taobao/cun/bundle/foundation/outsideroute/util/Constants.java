/*
 * Shared string keys for outside-link routing and its tracing page and SPM values.
 */
package com.taobao.cun.bundle.foundation.outsideroute.util;

/**
 * 通用常量类
 */
public final class Constants {

    /**
     * Name of the URI query parameter that traceSpm reads.
     */
    public static final String KEY_SPM = "spmKey";

    /**
     * 追踪为参数常量
     */
    public static class Trace {
        public static String Page_OutsideRoute = "Page_CunCRMOutsideRoute";

        public static String SPM_OutsideRoute =
            "11381230"; // 外链中转页

    }

}
