package com.taobao.browser.utils;

import android.app.Activity;
import android.content.Intent;

import com.taobao.tao.TrackBuried;

import java.util.HashMap;
import java.util.Map;

/**
 * Page tracking of the browser screens: the page's URL and spm go to its page properties.
 */
public class Usertrackhelper {
    /** The page opens with this URL. */
    public static void H5UtUpdater(Activity activity, String page, String url, Intent intent) {
        Map<String, String> property = new HashMap<>();
        property.put("url", url == null ? "" : url);
        TrackBuried.effectupdatePageProperties(page, property);
    }

    /** The page finished loading url; spmUrl is the URL its spm is read from. */
    public static void doEffectUrl(String page, String url, String spmUrl) {
        Map<String, String> property = new HashMap<>();
        property.put("url", url == null ? "" : url);
        property.put("spm-url", spmUrl == null ? "" : spmUrl);
        TrackBuried.effectupdatePageProperties(page, property);
    }
}
