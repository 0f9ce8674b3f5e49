/*
 * A mutable record of fourteen private fields, each with a plain getter and setter that store and
 * return the value with no checks. Unset fields keep Java's defaults: null for strings, 0 for
 * numbers and false for flags. Nothing here links the fields, so, for example, enable and rollback
 * can both be true at once.
 */
package com.tmall.ighw.cache.zip.bean;

/**
 * One installed zip package (table cacheInfo of the WVCache database).
 */
public class CacheInfo extends WVCacheSupport {
    private String md5;
    private String name;
    private String bizCode;
    private String version;
    private String taskId;
    private String releaseNote;
    /**
     * These three are longs with no unit fixed here; whichever code sets them decides what they
     * count.
     */
    private long buildTime;
    private long expireTime;
    private long size;
    private int resCount;
    private boolean enable;
    private boolean enforce;
    private boolean silent;
    private boolean rollback;

    /**
     * Getters hand back exactly what the last setter stored, or the default if none ran.
     */
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBizCode() { return bizCode; }
    public void setBizCode(String bizCode) { this.bizCode = bizCode; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getReleaseNote() { return releaseNote; }
    public void setReleaseNote(String releaseNote) { this.releaseNote = releaseNote; }
    public long getBuildTime() { return buildTime; }
    public void setBuildTime(long buildTime) { this.buildTime = buildTime; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getResCount() { return resCount; }
    public void setResCount(int resCount) { this.resCount = resCount; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public boolean isEnforce() { return enforce; }
    public void setEnforce(boolean enforce) { this.enforce = enforce; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isRollback() { return rollback; }
    public void setRollback(boolean rollback) { this.rollback = rollback; }

    @Override
    public String toString() {
        // Only name, md5, version and enable are printed. Two records that differ in any other
        // field print the same.
        return "CacheInfo{name=" + name + ", md5=" + md5 + ", version=" + version + ", enable=" + enable + "}";
    }
}
