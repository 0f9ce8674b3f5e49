/*
 * Fixed names used by the storage module: a module tag, a root storage folder name, a vendor
 * folder name and the ".nomedia" marker file name.
 */
package com.taobao.cun.bundle.foundation.storage;

/**
 * 常量
 */
public final class Constants {

    public static final String MODULE = "CUNStorage";

    public static final String ROOT_STORAGE_NAME = "CunStorage";

    public static final String ALIBABA = "Alibaba";

    public static final String FILE_NOMEDIA = ".nomedia";

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private Constants() {
        throw new IllegalStateException("shouldn't init instance!");
    }
}
