package com.tmall.ighw.cache.zip.bean;

/**
 * One resource of an installed zip package (table resInfo): its URL (host and path), its path in
 * the package folder and its expiry.
 */
public class ResInfo extends WVCacheSupport {
    private String url;
    private String cacheMd5;
    private String path;
    private long expireTime;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCacheMd5() { return cacheMd5; }
    public void setCacheMd5(String cacheMd5) { this.cacheMd5 = cacheMd5; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
}
