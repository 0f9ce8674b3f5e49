/*
 * Public fields hold one release task, with boolean getters only for the two upgrade flags. Each
 * ZipResource names a package and version, gives its cacheMd5 and cacheUrl, and may carry
 * rollbackInfo.
 */
package com.tmall.ighw.cache.zip.dto;

import java.util.List;

/**
 * One release task: its packages and how they are to be installed.
 */
public class ZCacheVersion {
    public String taskId;
    public String remark;
    public boolean forceUpgrade;
    public boolean silentUpgrade;
    public List<ZipResource> resourceList;

    public boolean isForceUpgrade() { return forceUpgrade; }
    public boolean isSilentUpgrade() { return silentUpgrade; }

    public static class ZipResource {
        public String name;
        public String version;
        public String cacheMd5;
        public String cacheUrl;
        public RollbackInfo rollbackInfo;
    }
}
