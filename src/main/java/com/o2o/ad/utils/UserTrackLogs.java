/*
 * Sends tracking events through the user-track service of BaseServices. The string arguments are
 * joined with commas, and sdkversion=<SDK version> is attached as the custom field.
 */
package com.o2o.ad.utils;

import android.text.TextUtils;

import com.o2o.ad.global.Constants;
import com.taobao.alimama.services.BaseServices;

public class UserTrackLogs {

    private final static String LOG_TAG = "O2OAdSDK";

    public static void trackEventWithId(int id, String eventId, String... args) {
        sendTrack(id, eventId, "", "", joinArgs(args));
    }

    public static void trackEvent(String eventId, String... args) {
        int id = Constants.UtEventId.TRACK;
        sendTrack(id, eventId, "", "", joinArgs(args));
    }

    /**
     * Null or empty args give an empty string.
     */
    private static String joinArgs(String... args) {
        String arg = "";
        if (args != null && args.length > 0) {
            arg = TextUtils.join(",", args);
        }
        return arg;
    }

    private static void sendTrack(int eventID, String eventId, String pageId, String arg1, String arg2) {
        // Page id and arg1 are passed as empty strings, and the joined args travel as the last
        // argument.
        String custom = String.format("sdkversion=%s", Constants.SDK_VERSION);
        BaseServices.instance().getUserTrackService().track(LOG_TAG, eventID, eventId, pageId, arg1, custom, arg2);
    }

}
