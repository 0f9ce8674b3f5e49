package com.tmall.ighw.cache.zip.dto;

/**
 * The gateway's answer to the version query: the newest packages of the app.
 */
public class VersionInfo {
    private ZCacheVersion version;

    public ZCacheVersion getVersion() { return version; }
    public void setVersion(ZCacheVersion version) { this.version = version; }
}
