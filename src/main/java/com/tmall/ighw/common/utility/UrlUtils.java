/*
 * Breaks URL strings into parts: it separates the query, extracts host plus path, and derives a
 * file extension from the last path segment.
 */
package com.tmall.ighw.common.utility;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class UrlUtils {

    private static final String NAME_PATTERN = "[a-zA-Z_0-9@\\.\\-\\(\\)\\%\\!]+";

    /**
     * Example: "a/b?x=1&y=2" gives ("a/b", "x=1&y=2"). A URL that contains "??" or starts with "?"
     * comes back whole with a null query.
     */
    public static Pair<String, String> splitQuery(String url) {
        String baseUrl = url;
        String queryString = null;
        if (!url.contains("??")) {
            try {
                int index = url.indexOf("?");
                if (index > 0) {
                    baseUrl = url.substring(0, index);
                    queryString = url.substring(index + 1);
                }
            } catch (Exception ignore) {
            }
        }
        return new Pair<>(baseUrl, queryString);
    }

    public static String getHostAndPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
            if (TextUtils.isEmpty(uri.getAuthority())) {
                return uri.getPath();
            }
            return uri.getAuthority() + uri.getPath();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int index = url.lastIndexOf('#');
        if (index > 0) {
            url = url.substring(0, index);
        }

        index = url.lastIndexOf('?');
        if (index > 0) {
            url = url.substring(0, index);
        }

        index = url.lastIndexOf('/');
        if (index >= 0) {
            url = url.substring(index + 1);
        }

        if (url.isEmpty() || !Pattern.matches(NAME_PATTERN, url)) {
            return null;
        }

        int dotPos = url.lastIndexOf('.');
        if (0 <= dotPos) {
            return trimUnderscoreSuffix(url.substring(dotPos + 1));
        }

        return null;
    }

    /**
     * Cuts at the first underscore after position 0: "webp_90" gives "webp", while "_x" is kept
     * whole.
     */
    private static String trimUnderscoreSuffix(String ext) {
        if (ext == null) {
            return null;
        }
        int index = ext.indexOf("_");
        if (index > 0) {
            return ext.substring(0, index);
        }
        return ext;
    }

}
