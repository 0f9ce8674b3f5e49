/*
 * A bean whose fields each have a getter and setter pair, in the outer class and the nested
 * ResMetaInfo alike. Package-level name, biz code, version, build time and expiry sit beside the
 * mapping map, which ties each resource to its own ResMetaInfo entry.
 */
package com.tmall.ighw.cache.zip.bean;

import java.util.Map;

/**
 * The package's meta.json: its name, biz code, version, build time, expiry and the mapping of
 * each resource URL to its file.
 */
public class MetaInfo {
    private String name;
    private String bizCode;
    private String version;
    private long buildTime;
    private long expires;
    /**
     * Keyed by resource URL; a key absent here has no file in the package, and each value carries
     * its own expiry, apart from the package-level expires.
     */
    private Map<String, ResMetaInfo> mapping;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBizCode() { return bizCode; }
    public void setBizCode(String bizCode) { this.bizCode = bizCode; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public long getBuildTime() { return buildTime; }
    public void setBuildTime(long buildTime) { this.buildTime = buildTime; }
    public long getExpires() { return expires; }
    public void setExpires(long expires) { this.expires = expires; }
    public Map<String, ResMetaInfo> getMapping() { return mapping; }
    public void setMapping(Map<String, ResMetaInfo> mapping) { this.mapping = mapping; }

    /**
     * One value of mapping: where the resource's file lies and when that one resource expires.
     */
    public static class ResMetaInfo {
        private String path;
        private long expires;

        public String getPath() { return path; }
        public void setPath(String path) { this.path = path; }
        public long getExpires() { return expires; }
        public void setExpires(long expires) { this.expires = expires; }
    }
}
