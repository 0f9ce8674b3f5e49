/*
 * Event name constants for the js cache lifecycle: message and rollback receipt, query, download,
 * verification, installation, and enabled or preset states. Every value shares the js_cache_
 * prefix, so these names can be told apart from other events in reports.
 */
package com.tmall.ighw.cache.zip;

public interface JsVersionService {
    String RECEIVE_MESSAGE = "js_cache_receive_message";
    String RECEIVE_ROLLBACK_MESSAGE = "js_cache_receive_rollback_mqtt_message";
    String QUERY_FOUND = "js_cache_query_found";
    String DOWNLOAD_START = "js_cache_download_start";
    String DOWNLOAD_SUCCESS = "js_cache_download_success";
    String DOWNLOAD_FAILED = "js_cache_download_failed";
    String VERIFY_SUCCESS = "js_cache_verify_success";
    String VERIFY_FAILED = "js_cache_verify_failed";
    String INSTALL_START = "js_cache_install_start";
    String INSTALL_SUCCESS = "js_cache_install_success";
    String INSTALL_FAILED = "js_cache_install_failed";
    String STATUS_ENABLED = "js_cache_status_enabled";
    String PRESET_ENABLED = "js_cache_preset_enabled";
}
