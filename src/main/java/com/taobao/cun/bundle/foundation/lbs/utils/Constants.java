/*
 * Holds an application name in a static, non-final field that other code can reassign at runtime.
 */
package com.taobao.cun.bundle.foundation.lbs.utils;

public final class Constants {
    private Constants(){
        throw new IllegalStateException("shouldn't init instance");
    }

    public static class ConfigParameter {
        public static String APP_NAME = "";
    }
}
