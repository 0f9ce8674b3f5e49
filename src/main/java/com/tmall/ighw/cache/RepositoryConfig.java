/*
 * Holds cache and network settings for the resource repository: which cache layers are enabled,
 * cache size limits, redirect handling, retry count and timeouts. getDefault fills every field
 * from configuration, taking numbers from individual keys with built-in fallbacks and the seven
 * enable flags from bit positions of one integer flag. Objects built with the constructor instead
 * start with every flag false and every number zero. The setters then adjust single values, some
 * returning this for chaining.
 */
package com.tmall.ighw.cache;

import com.tmall.ighw.common.utility.ByteUtils;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;

/**
 * Repository Config
 */

public class RepositoryConfig {

    /**
     * Enable flags for the seven cache layers; each stays false until getDefault or a setter sets
     * it.
     */
    private boolean enableAccsCache;
    private boolean enableRawCache;
    private boolean enableAssetCache;
    private boolean enableNetworkCache;
    private boolean enableZipCache;
    private boolean enableMemCache;
    private boolean enableDiskCache;


    private int diskCacheSize;
    private int memCacheSize;
    private long memCacheSingleMaxSize;
    private boolean followRedirects;
    private int retryTimes;
    private int connTime;
    private int readTime;

    private static final int RETRY_TIMES = 3;
    private static final int CONN_TIME = 5000;
    private static final int READ_TIME = 5000;
    /**
     * Fallbacks used by getDefault; the sizes are byte counts of 524,288,000 for disk, 52,428,800
     * for memory and 5,242,880 for a single memory entry, all within int range.
     */
    private static final int DISK_MAX_SIZE = 500 * 1024 * 1024;
    private static final int MEM_MAX_SIZE = 50 * 1024 * 1024;
    private static final int MEM_SINGLE_MAX_SIZE = 5 * 1024 * 1024;

    /**
     * Package-private factory; each call reads the configuration afresh and returns a new
     * instance.
     */
    static RepositoryConfig getDefault() {
        // A missing or unparsable flag becomes Integer.MAX_VALUE, whose bits 0 through 30 are all
        // set, so every bit position read below is set by default. Example: a flag of 3 sets only
        // bits 0 and 1, the network and disk positions.
        int type = ConfigUtils.parseIntOrDefault(Configuration.getInstance().getConfigOrDefault("config_webview_cache_flag", String.valueOf(Integer.MAX_VALUE)), Integer.MAX_VALUE);
        RepositoryConfig config = new RepositoryConfig();

        config.retryTimes = ConfigUtils.getInt("config_webview_anet_retry_times", RepositoryConfig.RETRY_TIMES);

        // The single-entry limit is stored as a long but read through getInt, so configuration
        // cannot raise it above int range.
        config.memCacheSingleMaxSize = ConfigUtils.getInt("config_webview_mem_cache_single_size", MEM_SINGLE_MAX_SIZE);

        config.memCacheSize = ConfigUtils.getInt("config_webview_mem_cache_size", MEM_MAX_SIZE);

        config.diskCacheSize = ConfigUtils.getInt("config_webview_disk_cache_size", DISK_MAX_SIZE);

        config.followRedirects = ConfigUtils.getBoolean("config_webview_anet_follow_redirects", false);

        config.connTime = ConfigUtils.getInt("config_webview_conn_time", RepositoryConfig.CONN_TIME);

        config.readTime = ConfigUtils.getInt("config_webview_read_time", RepositoryConfig.READ_TIME);

        // Bit positions passed to ByteUtils.getBit do not follow field order: network 0, disk 1,
        // zip 2, asset 3, raw 4, mem 5, accs 6.
        config.enableZipCache = ByteUtils.getBit(type, 2);
        config.enableMemCache = ByteUtils.getBit(type, 5);
        config.enableDiskCache = ByteUtils.getBit(type, 1);
        config.enableRawCache = ByteUtils.getBit(type, 4);
        config.enableAssetCache = ByteUtils.getBit(type, 3);
        config.enableNetworkCache = ByteUtils.getBit(type, 0);
        config.enableAccsCache = ByteUtils.getBit(type, 6);

        return config;
    }

    public boolean isEnableAccsCache() {
        return enableAccsCache;
    }

    /**
     * The flag setters, like setDiskCacheSize, return void, so unlike the numeric setters they
     * cannot be chained.
     */
    public void setEnableAccsCache(boolean enableAccsCache) {
        this.enableAccsCache = enableAccsCache;
    }

    public boolean isEnableRawCache() {
        return enableRawCache;
    }

    public void setEnableRawCache(boolean enableRawCache) {
        this.enableRawCache = enableRawCache;
    }

    public boolean isEnableAssetCache() {
        return enableAssetCache;
    }

    public void setEnableAssetCache(boolean enableAssetCache) {
        this.enableAssetCache = enableAssetCache;
    }

    public boolean isEnableNetworkCache() {
        return enableNetworkCache;
    }

    public void setEnableNetworkCache(boolean enableNetworkCache) {
        this.enableNetworkCache = enableNetworkCache;
    }

    public boolean isEnableZipCache() {
        return enableZipCache;
    }

    public void setEnableZipCache(boolean enableZipCache) {
        this.enableZipCache = enableZipCache;
    }

    public boolean isEnableMemCache() {
        return enableMemCache;
    }

    public void setEnableMemCache(boolean enableMemCache) {
        this.enableMemCache = enableMemCache;
    }

    public boolean isEnableDiskCache() {
        return enableDiskCache;
    }

    public void setEnableDiskCache(boolean enableDiskCache) {
        this.enableDiskCache = enableDiskCache;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public RepositoryConfig setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public int getConnTime() {
        return connTime;
    }

    public RepositoryConfig setConnTime(int connTime) {
        this.connTime = connTime;
        return this;
    }

    public int getReadTime() {
        return readTime;
    }

    public RepositoryConfig setReadTime(int readTime) {
        this.readTime = readTime;
        return this;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    /**
     * 设置磁盘缓存大小
     *
     * @param diskCacheSize 磁盘缓存大小，单位 byte
     */
    public void setDiskCacheSize(int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
    }

    public int getMemCacheSize() {
        return memCacheSize;
    }

    public RepositoryConfig setMemCacheSize(int memCacheSize) {
        this.memCacheSize = memCacheSize;
        return this;
    }

    public long getMemCacheSingleMaxSize() {
        return memCacheSingleMaxSize;
    }

    public RepositoryConfig setMemCacheSingleMaxSize(long memCacheSingleMaxSize) {
        this.memCacheSingleMaxSize = memCacheSingleMaxSize;
        return this;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public RepositoryConfig setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }
}
