/*
 * Contract supplying version info and receiving zip cache event reports.
 */
package com.tmall.ighw.cache.zip;

import com.tmall.ighw.cache.zip.dto.VersionInfo;

public interface IZipCacheUpdateListener {
    VersionInfo checkNewVersion();
    void onZipcacheRvent(String eventId, String eventName, String code, String msg);
}
