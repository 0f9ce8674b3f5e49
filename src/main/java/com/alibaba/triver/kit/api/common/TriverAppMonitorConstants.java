/*
 * String keys naming the stages and counters of an app's start-up, from app and page start through
 * worker, render, package and app-info steps to snapshot hits, error page and page loaded. Only
 * the constants are declared here; nothing in this class reads or combines them.
 */
package com.alibaba.triver.kit.api.common;

public class TriverAppMonitorConstants {
    public static final String KEY_STAGE_APP_START = "appStart";
    public static final String KEY_STAGE_PAGE_START = "pageStart";
    public static final String KEY_STAGE_APP_LAUNCH = "appLaunch";
    public static final String KEY_STAGE_WORKER_START = "workerStart";
    public static final String KEY_STAGE_WORKER_APPX_LOADED = "workerAppxLoaded";
    public static final String KEY_STAGE_WORKER_FINISH = "workerFinish";
    public static final String KEY_STAGE_RENDER_START = "renderStart";
    public static final String KEY_STAGE_RENDER_FRAMEWORK_FINISH = "renderFrameworkFinish";
    public static final String KEY_STAGE_RENDER_PAGE_LOADED = "renderPageLoaded";
    /**
     * Unlike the other keys, these two names end in Count.
     */
    public static final String KEY_STAGE_RENDER_RESOURCE_COUNT = "renderResourceCount";
    public static final String KEY_STAGE_RENDER_RESOURCE_FAILED_COUNT = "renderResourceFailedCount";
    public static final String KEY_STAGE_PACKAGE = "package";
    public static final String KEY_STAGE_USER_CANCEL = "userCancel";
    /**
     * Four phases have paired keys ending in Start and Finish: package load, package request, app
     * info and appx check. The bare package and appInfo keys stand apart from those pairs.
     */
    public static final String KEY_STAGE_PACKAGE_LOAD_START = "packageLoadStart";
    public static final String KEY_STAGE_PACKAGE_LOAD_FINISH = "packageLoadFinish";
    public static final String KEY_STAGE_PACKAGE_REQUEST_START = "packageRequestStart";
    public static final String KEY_STAGE_PACKAGE_REQUEST_FINISH = "packageRequestFinish";
    public static final String KEY_STAGE_APP_INFO_START = "appInfoStart";
    public static final String KEY_STAGE_APP_INFO_FINISH = "appInfoFinish";
    public static final String KEY_STAGE_APPX_CHECK_START = "appxCheckStart";
    public static final String KEY_STAGE_APPX_CHECK_FINISH = "appxCheckFinish";
    public static final String KEY_STAGE_APPINFO = "appInfo";
    public static final String KEY_STAGE_SNAPSHOT_HIT = "snapshotHit";
    public static final String KEY_STAGE_TEMPLATE_SNAPSHOT_HIT = "templateSnapshotHit";
    public static final String KEY_STAGE_ERROR_PAGE = "errorPage";
    public static final String KEY_STAGE_PAGE_LOADED = "pageLoaded";
}
