/*
 * Holds the process-wide upload and disk-cleanup settings as one lazily created singleton. The
 * constructor fills the db and cache upload strategies and the disk-clean limits from the class
 * constants. ConfigManager later replaces whole objects or lists through the setters as new config
 * arrives, and readers get whatever object was last set.
 */
package com.tmall.ighw.tracklog.config;

import java.util.List;

public class UploadConfig {

    /**
     * Used as constructor defaults and as per-field fallbacks in ConfigManager; the CACH_ values
     * belong to the cache (track_upload) strategy and the DB_ ones to the db (log_upload)
     * strategy.
     */
    public static final int CACH_DURATION = 3000;
    public static final int CACH_INTERVAL = 30000;
    public static final int CACH_PACKAGESIZE = 20480;

    public static final int DB_DURATION = 3000;
    public static final int DB_INTERVAL = 60000;
    public static final int DB_PACKAGESIZE = 51200;

    public static final float DISK_USERDTHRESHOLD = 0.9f;
    public static final int DISK_LEFTSIZETHRESHOLD = 1500;
    public static final int DISK_EXPIREDTIME = 48;

    /**
     * Field initial values are enabled true and numbers 0; ConfigManager fills every field before
     * installing one.
     */
    public static class UpLoadStrategy {
		public boolean enabled = true;
    public int runDuration;
    public int interval;
		public int packageSize;
	}

    public static class DiskClean {
        public float usedThreshold;
        /**
         * Can be -1 when set from config that lacks left_size; the constructor default is 1500.
         */
        public int leftSize;
        public int expiredDuration;
    }

    public static class Sample {
        public String module;
        public String subpoint;
        public String eventId;
        public int percent;
    }
    public static class BlacklistItem {
        public String module;
        public String subpoint;
    }

    /**
     * Created under the class lock on the first getInstance call; setInstance can replace it, and
     * setting null makes the next getInstance build fresh defaults.
     */
    private static UploadConfig instance = null;

    private UpLoadStrategy cacheStrategy = new UpLoadStrategy();
    private UpLoadStrategy dbStrategy = new UpLoadStrategy();
    private DiskClean diskClean = new DiskClean();
    /**
     * Both lists start null and become null again when the config omits them, so readers must
     * check for null.
     */
    private List<Sample> samples;
    private List<BlacklistItem> blacklist;
    private boolean crashHandlerEnabled = true;

    private UploadConfig() {
        cacheStrategy.enabled = true;
        cacheStrategy.runDuration = CACH_DURATION;
        cacheStrategy.interval = CACH_INTERVAL;
        cacheStrategy.packageSize = CACH_PACKAGESIZE;

        dbStrategy.enabled = true;
        dbStrategy.runDuration = DB_DURATION;
        dbStrategy.interval = DB_INTERVAL;
        dbStrategy.packageSize = DB_PACKAGESIZE;

        diskClean.expiredDuration = DISK_EXPIREDTIME;
        diskClean.usedThreshold = DISK_USERDTHRESHOLD;
        diskClean.leftSize = DISK_LEFTSIZETHRESHOLD;
    }
    public static synchronized UploadConfig getInstance() {
        if (instance == null) {
            instance = new UploadConfig();
        }

        return instance;
    }

    public boolean isCrashHandlerEnabled() {
        return crashHandlerEnabled;
    }

    public void setCrashHandlerEnabled(boolean crashHandlerEnabled) {
        this.crashHandlerEnabled = crashHandlerEnabled;
    }

    /**
     * Getters hand out the stored object itself, so a caller's change is seen by every reader; the
     * setters swap the reference without copying.
     */
    public UpLoadStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public void setCacheStrategy(UpLoadStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public UpLoadStrategy getDbStrategy() {
        return dbStrategy;
    }

    public void setDbStrategy(UpLoadStrategy dbStrategy) {
        this.dbStrategy = dbStrategy;
    }

    public List<Sample> getSamples() {
        return samples;
    }

    public void setSamples(List<Sample> samples) {
        this.samples = samples;
    }

    public List<BlacklistItem> getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(List<BlacklistItem> blacklist) {
        this.blacklist = blacklist;
    }

    public static void setInstance(UploadConfig instance) {
        UploadConfig.instance = instance;
    }

    public DiskClean getDiskClean() {
        return diskClean;
    }

    public void setDiskClean(DiskClean diskClean) {
        this.diskClean = diskClean;
    }

}
