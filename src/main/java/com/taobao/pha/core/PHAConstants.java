/*
 * Collects the string keys, event names, numeric codes and one HTML template that the container's
 * classes share, as static final values only with no behavior.
 */
package com.taobao.pha.core;

/**
 * Constants used in PHA-Container project.
 */
public class PHAConstants {

    /**
     * 目前支持的小程序容器类型
     * miniapp: 用于开放给小程序的容器
     */
    public static final String PHA_CONTAINER_TYPE_MINIAPP = "miniapp";

    /**
     * 通用容器
     */
    public static final String PHA_CONTAINER_TYPE_GENERIC = "generic";

    /**
     * 外部存储权限校验
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_CODE = 45325;

    /**
     * Key strings for enabling manifest handling and its preset variant; they are separate keys,
     * so each is read and set on its own.
     */
    public static final String PHA_ENABLE_PHA_MANIFEST = "pha_enable_manifest";

    public static final String PHA_ENABLE_MANIFEST_PRESET = "pha_enable_manifest_preset";

    /**
     * 控制启动PHA容器
     */
    public static final String PHA_CONTAINER_ENABLE_PHA = "pha";

    /**
     * 控制容器框架取manifest的地址
     */
    public static final String PHA_CONTAINER_ENABLE_PHA_MANIFEST = "pha_manifest";

    /**
     * 控制禁用框架导航栏
     */
    public static final String PHA_CONTAINER_DISABLE_NAV = "disableNav";

    /**
     * Key under which a hash code of the manifest URL is stored, distinct from PHA_MANIFEST_URL,
     * which holds the URL itself.
     */
    public static final String PHA_MANIFEST_URL_HASHCODE = "manifest_uri_hashcode";

    public static final String PHA_FRAGMENT_START_TIME_UTC = "pha_fragment_start_time";

    public static final String PHA_FRAGMENT_URI = "pha_fragment_uri";

    /**
     * The scheme string and intent category string used to mark and route tab-container pages.
     */
    public static final String PHA_SCHEME_TAB = "phatab";
    public static final String PHA_CATEGORY = "com.taobao.intent.category.pha";

    public static final String PHA_MANIFEST_URL = "manifestUrl";

    public static final String PHA_NAV_TIMESTAMP = "pha_timestamp";

    public static final String PHA_IS_IMMERSIVE_STATUS = "status_bar_transparent";

    public static final String PHA_BUILT_IN_LIBRARY = "pha-built-in-library";

    /**
     * pha-app's pha status changed events.
     */
    public static final String PHA_APP_APPEAR_EVENT = "appappear";
    /**
     * Disappear counterparts of the appear events above; the app-level and pha-level pairs are
     * separate event names.
     */
    public static final String PHA_APP_DISAPPEAR_EVENT = "appdisappear";
    public static final String PHA_PHA_APPEAR_EVENT = "phaappear";
    public static final String PHA_PHA_DISAPPEAR_EVENT = "phadisappear";
    /**
     * 'uc-t2' means uc new user tracking system phase 2.
     */
    public static final String EVENT_UC_T2 = "uct2";

    /**
     * pha-page's status changed events.
     */
    public static final String PHA_PAGE_APPEAR_EVENT = "pageappear";
    public static final String PHA_PAGE_DISAPPEAR_EVENT = "pagedisappear";
    public static final String PHA_PAGE_SCROLL_EVENT = "pagescroll";

    public static final String PHA_MENUITEM_CLICK_EVENT = "menuitemclick";
    public static final String PHA_SWIPER_SCROLL_EVENT = "swiperscroll";
    public static final String PHA_SWIPER_CHANGE_EVENT = "swiperchange";
    public static final String PHA_SCREEN_CAPTURE_EVENT = "capturescreen";

    /**
     * Page lifecycle and load event names, kept apart from the appear, disappear and scroll events
     * above.
     */
    public static final String EVENT_WHITE_SCREEN = "whitescreen";
    public static final String EVENT_PAGE_LOADED = "pageloaded";
    public static final String EVENT_LOAD_FSP = "fsp";
    public static final String EVENT_LOAD_URL = "loadurl";
    public static final String EVENT_LOAD_FAILED = "loadfailed";
    public static final String EVENT_PAGE_START = "pagestart";

    /**
     * The manifest and worker exception codes are distinct powers of two (1, 2, 4), so an OR of
     * any of them stays distinguishable, e.g. 1 | 4 = 5; no code 3 is defined.
     */
    public static final int PHA_EXCEPTION_CODE_MANIFEST_DOWNLOAD_FAIL = 1;

    public static final int PHA_EXCEPTION_CODE_MANIFEST_PARSE_ERROR = 2;

    public static final int PHA_EXCEPTION_CODE_WORKER_INIT_ERROR = 4;

    /**
     * Keys for values passed between page models and views; each string is unique, so no two
     * values collide under one key.
     */
    public static final String MODEL_KEY_PAGE_MODEL = "key_page_model";
    public static final String MODEL_KEY_LOAD_SUB_PAGE = "key_load_sub_page";
    public static final String MODEL_KEY_PAGE_FRAME_INDEX = "key_page_frame_index";
    public static final String MODEL_KEY_PAGE_HEADER_POSITION = "key_page_header_position";
    public static final String MODEL_KEY_SWIPER_THRESHOLD = "key_swiper_threshold";
    public static final String MODEL_KEY_TAB_HEADER_MODEL = "key_tab_header_model";
    public static final String MODEL_KEY_TAB_HEADER_HEIGHT = "key_tab_header_height";
    public static final String MODEL_KEY_TAB_HEADER_PAGE_INDEX = "key_tab_header_page_index";
    public static final String MODEL_KEY_TAB_HEADER_ENABLE_SCROLL_LISTENER = "key_tab_header_enable_scroll_listener";

    public static final String TAB_KEY_BUILD_PAGE_MANIFEST = "key_build_page_manifest";

    /**
     * Tab view positions use 1 and 2; 0 is not assigned to either.
     */
    public static final int TAB_VIEW_POSITION_STATIC = 1;
    public static final int TAB_VIEW_POSITION_ABSOLUTE = 2;

    /**
     * Sub-page animation types use 0 and 1, and tab animation types below use 0 to 2; both sets
     * use 0 for none.
     */
    public static final int SUB_PAGE_ANIMATION_TYPE_NONE = 0;
    public static final int SUB_PAGE_ANIMATION_TYPE_TRANSLATE = 1;

    public static final int TAB_ANIMATION_TYPE_NONE = 0;
    public static final int TAB_ANIMATION_TYPE_ALPHA = 1;
    public static final int TAB_ANIMATION_TYPE_TRANSLATE = 2;

    public static final int DEFAULT_ANIMATION_DURATION = 500;

    /**
     * Log levels rise from verbose (1) to error (4), so a threshold test such as level >=
     * PHA_LOGGER_LEVEL_WARN selects warn and error.
     */
    public static final int PHA_LOGGER_LEVEL_VERBOSE = 0x01;
    public static final int PHA_LOGGER_LEVEL_DEBUG = 0x02;
    public static final int PHA_LOGGER_LEVEL_WARN = 0x03;
    public static final int PHA_LOGGER_LEVEL_ERROR = 0x04;

    /**
     * The three page-type values the adapter's page view wrapper picks from when it falls back to
     * DefaultPageView.
     */
    public static final String PHA_PAGE_TYPE_MAIN = "main";
    public static final String PHA_PAGE_TYPE_TAB = "tab";
    public static final String PHA_PAGE_TYPE_HEADER = "header";

    /**
     * Worker fetch types.
     */
    public static final int WORKER_FETCH_TYPE_INVALID = -1;

    /**
     * request network
     */
    public static final int WORKER_FETCH_TYPE_NETWORK = 0;

    /**
     * request offline worker
     */
    public static final int WORKER_FETCH_TYPE_OFFLINE = 2;

    /**
     * request source by protocol
     */
    public static final int WORKER_FETCH_TYPE_SOURCE = 4;

    /**
     * Request the file in package
     */
    public static final int WORKER_FETCH_TYPE_PACKAGE = 5;

    /*PHA Target */
    public static final String TARGET_NATIVE = "native";

    /**
     * PHA Manifest Static Cache Type
     */
    public static final int MANIFEST_CACHE_TYPE_INVALID = 0;
    /**
     * Only 0 (invalid) and 1 (valid) are defined for the manifest static cache type.
     */
    public static final int MANIFEST_CACHE_TYPE_VALID = 1;

    /**
     * Minimal HTML shell: a UTF-8 page with a device-width viewport fixed at scale 1 with user
     * zoom off, extended under display cutouts by viewport-fit=cover, and one empty div with id
     * root.
     */
    public static final String PHA_WEBVIEW_TEMPLATE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /><meta name=\"viewport\" " +
            "content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,viewport-fit=cover\" /><title></title></head><body><div id=\"root\"></div></body></html>";


    /**
     * Keys naming the performance and network sections of the dev tools.
     */
    public static final String DEVTOOLS_PERFORMANCE = "devTools.performance";
    public static final String DEVTOOLS_NETWORK = "devTools.network";
}
