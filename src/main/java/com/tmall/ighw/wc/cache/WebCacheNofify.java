package com.tmall.ighw.wc.cache;

/**
 * A package update or rollback that the page is told of, or that the upgrade screens show.
 */
public class WebCacheNofify {
    private String name;
    private String version;
    private String updateInfo;
    private boolean enforce;
    private boolean rollback;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getUpdateInfo() { return updateInfo; }
    public void setUpdateInfo(String updateInfo) { this.updateInfo = updateInfo; }
    public boolean isEnforce() { return enforce; }
    public void setEnforce(boolean enforce) { this.enforce = enforce; }
    public boolean isRollback() { return rollback; }
    public void setRollback(boolean rollback) { this.rollback = rollback; }
}
