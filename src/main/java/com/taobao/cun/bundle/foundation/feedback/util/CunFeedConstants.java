/*
 * Holds the business code that FileUtil.uploadImage passes to PhotoMediaService with each upload.
 */
package com.taobao.cun.bundle.foundation.feedback.util;

public class CunFeedConstants {

    public final static String BIZ_CODE = "goldeye";
}
