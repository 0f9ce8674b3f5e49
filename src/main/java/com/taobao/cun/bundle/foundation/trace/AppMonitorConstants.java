/*
 * Groups the string names that AppMonitorHelper uses to register and commit AppMonitor statistics,
 * with page names, monitor points, modules, measures and dimensions each in their own nested
 * holder class.
 */
package com.taobao.cun.bundle.foundation.trace;

/**
 * 性能监控常量定义
 */

public interface AppMonitorConstants {
    /**
     * Page names a caller can hand to the page timers; AppMonitorHelper records the given string
     * as the page dimension value.
     */
    class Page{
        public static final String HOME_PAGE = "HOME_PAGE";
        public static final String HOPCART_PAGE = "HOPCART_PAGE";
        public static final String MSG_LIST_PAGE = "MSG_LIST_PAGE";
        public static final String ORDER_LIST_PAGE = "ORDER_LIST_PAGE";
        public static final String WEB_PAGE = "WEB_PAGE";
        public static final String DETAIL_PAGE = "DETAIL_PAGE";
        public static final String ORDER_DETAIL_PAGE = "ORDER_DETAIL_PAGE";
        public static final String START_APP = "START_APP";
    }
    /**
     * PROCESS_TRACK is passed in the module position for startup data, with Module.START_UP as the
     * point, the reverse of the page and H5 registrations.
     */
    class MonitorPoint{
        public static final String PAGE_RESPONSE = "PageResponse";
        public static final String H5_NATIVE_RT = "H5_NATIVE_RT";
        public static final String PROCESS_TRACK = "processTrack";
    }
    class Module{
        public static final String START_UP = "startUp";
        public static final String PAGE = "PagePerformance";
        public static final String H5 = "H5_Performance";
    }
    /**
     * startUpEnd commits every startUpMap key as a measure, and only the nine START_UP_ names are
     * registered, so startUpPoint needs one of them; TIME and RESPONSE_TIME are the single
     * measures of the page and H5 points.
     */
    class Measure{
        public static final String START_UP_HOT_PATCH = "HOT_PATCH";
        public static final String START_UP_MULTI_DEX = "MULTI_DEX";
        public static final String START_UP_BUNDLES = "BUNDLES";
        public static final String START_UP_APP_MONITOR = "APP_MONITOR";
        public static final String START_UP_NETWORK = "NETWORK";
        public static final String START_UP_MTOP = "MTOP";
        public static final String START_UP_APP_CONFIG = "APP_CONFIG";
        public static final String START_UP_DEVICE_INFO = "DEVICE_INFO";
        public static final String START_UP_UT = "UT";
        public static final String TIME = "time";
        public static final String RESPONSE_TIME = "responseTime";
    }

    class Dimension{
        public static final String PAGE = "page";
        public static final String PAGE_URL = "pageUrl";
    }
}
