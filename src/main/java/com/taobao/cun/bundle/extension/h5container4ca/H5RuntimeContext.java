package com.taobao.cun.bundle.extension.h5container4ca;

/**
 * What the H5 container bundle was started with.
 */
public class H5RuntimeContext {
    /** The "app-name" parameter of the bundle. */
    public static String APP_NAME;
}
