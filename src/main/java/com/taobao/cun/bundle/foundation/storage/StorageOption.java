package com.taobao.cun.bundle.foundation.storage;

/**
 * How a module's storage is made: its name (the file or directory it lives in), whether its data
 * is encrypted, kept apart per user, visible to the user (external storage), and the size limits
 * of its file cache.
 */
public class StorageOption {

    public static final String DEFAULT_MODULE_NAME = "default";

    public static final long DEFAULT_MAX_CACHE_SIZE = 50 * 1024 * 1024;

    public String moduleName = DEFAULT_MODULE_NAME;

    public boolean encrypt = false;

    public boolean userIsolation = false;

    public boolean userVisible = false;

    public long maxInternalCacheSize = DEFAULT_MAX_CACHE_SIZE;

    public long maxExternalCacheSize = DEFAULT_MAX_CACHE_SIZE;

    public StorageOption() {
    }

    public StorageOption(String moduleName) {
        this.moduleName = moduleName;
    }

    public StorageOption(boolean userIsolation, boolean encrypt, String moduleName) {
        this.userIsolation = userIsolation;
        this.encrypt = encrypt;
        this.moduleName = moduleName;
    }

    /**
     * Each build() returns a new option with the values set so far; the builder keeps them for the
     * next build.
     */
    public static class Builder {

        private final StorageOption option = new StorageOption();

        public Builder setModuleName(String moduleName) {
            option.moduleName = moduleName;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            option.encrypt = encrypt;
            return this;
        }

        public Builder setUserIsolation(boolean userIsolation) {
            option.userIsolation = userIsolation;
            return this;
        }

        public Builder setUserVisible(boolean userVisible) {
            option.userVisible = userVisible;
            return this;
        }

        public Builder setMaxInternalCacheSize(long maxInternalCacheSize) {
            option.maxInternalCacheSize = maxInternalCacheSize;
            return this;
        }

        public Builder setMaxExternalCacheSize(long maxExternalCacheSize) {
            option.maxExternalCacheSize = maxExternalCacheSize;
            return this;
        }

        public StorageOption build() {
            StorageOption result = new StorageOption(option.userIsolation, option.encrypt, option.moduleName);
            result.userVisible = option.userVisible;
            result.maxInternalCacheSize = option.maxInternalCacheSize;
            result.maxExternalCacheSize = option.maxExternalCacheSize;
            return result;
        }
    }
}
