/*
 * Holds the mtop API names for saving, searching and uploading feedback files, each at version
 * "1.0", plus one mutable static productId.
 */
package com.taobao.cun.bundle.foundation.feedback.mtop;

public class CunFeedRequestConst {
    public static final String API_ADD_FEEDBACK = "mtop.taobao.kelude.aps.feedback.save";
    public static final String API_ADD_FEEDBACK_VERSION = "1.0";
    public static final String API_GET_FEEDBACK = "mtop.taobao.kelude.aps.feedback.search";
    public static final String API_GET_FEEDBACK_VERSION = "1.0";

    /**
     * Not final: one static value shared process-wide, null until some code assigns it.
     */
    public static String productId;

    public static final String API_UPLOAD_FILE = "mtop.taobao.kelude.aps.feedback.files.upload";
    public static final String API_UPLOAD_FILE_VERSION = "1.0";
}
