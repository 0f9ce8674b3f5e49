package com.tmall.ighw.common.utility;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The MIME type of a file extension, as the web view needs it for a cached response.
 */
public class MimeTypeParser {

    private static final MimeTypeParser INSTANCE = new MimeTypeParser();
    private final Map<String, String> types = new HashMap<>();

    private MimeTypeParser() {
        types.put("html", "text/html");
        types.put("htm", "text/html");
        types.put("js", "application/javascript");
        types.put("css", "text/css");
        types.put("json", "application/json");
        types.put("png", "image/png");
        types.put("jpg", "image/jpeg");
        types.put("jpeg", "image/jpeg");
        types.put("gif", "image/gif");
        types.put("webp", "image/webp");
        types.put("svg", "image/svg+xml");
        types.put("ico", "image/x-icon");
        types.put("woff", "font/woff");
        types.put("woff2", "font/woff2");
        types.put("ttf", "font/ttf");
        types.put("mp3", "audio/mpeg");
        types.put("mp4", "video/mp4");
        types.put("txt", "text/plain");
    }

    public static MimeTypeParser getInstance() {
        return INSTANCE;
    }

    /** The type of the extension (without the dot), or null when it is unknown. */
    public String getMimeType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        String ext = extension.toLowerCase(Locale.US);
        String type = types.get(ext);
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
