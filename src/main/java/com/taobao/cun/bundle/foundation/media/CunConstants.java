/*
 * Holds the API names and versions used by CommonMediaServiceImpl for OSS link requests. The
 * fields are non-final and empty here, so they must be assigned at runtime before requests are
 * sent.
 */
package com.taobao.cun.bundle.foundation.media;

public final class CunConstants {

    private CunConstants() {
        throw new IllegalStateException("should init instance!");
    }

    public static class Mtop {
        public static String API_NAME_GENERATE_OSS_URL = "";
        public static String API_VERSION_GENERATE_OSS_URL = "";
        public static String API_NAME_GENERATE_GROUP_OSS_URL = "";
        public static String API_VERSION_GENERATE_GROUP_OSS_URL = "";
    }
}
