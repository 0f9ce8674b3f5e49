/*
 * Module name and event point labels passed to Logger calls, such as MODULE_NAME and POINT_CONFIG
 * in DataSourceFilter.
 */
package com.tmall.ighw.cache;

public interface Constants {

    String MODULE_NAME = "Cache";
    String POINT_CONFIG = "Config";
    String POINT_DOWNLOAD = "Downloader";
    String POINT_QUERY = "Query";
    String POINT_ZIP_CACHE = "Zip";
    String POINT_HTTP = "Http";
    String ROLLBACK = "Rollback";
}
