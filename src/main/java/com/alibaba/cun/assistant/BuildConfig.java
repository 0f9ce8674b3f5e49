package com.alibaba.cun.assistant;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alibaba.cun.assistant";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 125;
    public static final String VERSION_NAME = "6.5.4";
    public static final String BUILD_NO = "15494626";
    public static final String DISABLE_UT = "false";
    public static final String INIT_STAGE = "PRODUCTION";
    public static final String CFG_APP_ID = "cunpartner";
    public static final String CFG_APP_SCHEME = "cunpartner";
    public static final String FORBID_LOGOUT = "false";
    public static final boolean MONKEY_MODE = false;
}
