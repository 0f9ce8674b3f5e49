/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.request;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The parts of an image URL: whether it is remote, its base name and a CDN size suffix (_WxH). */
public class SchemeInfo {
    private static final Pattern CDN_SIZE = Pattern.compile("^(.+?)_(\\d+)x(\\d+)(?:q\\d+)?\\.[a-zA-Z]+$");

    public final String url;
    public String baseName;
    /** The extension of the path with its dot (".jpg"), or null. */
    public String extension;
    public boolean isCdnSize;
    public int width;
    public int height;
    private final boolean networkUri;

    private SchemeInfo(String url) {
        this.url = url;
        String lower = url == null ? "" : url.toLowerCase();
        networkUri = lower.startsWith("http://") || lower.startsWith("https://");
        if (networkUri) {
            String path = Uri.parse(url).getPath();
            baseName = path == null ? null : Uri.parse(url).getHost() + path;
            int dot = path == null ? -1 : path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/')) {
                extension = path.substring(dot);
            }
            Matcher m = path == null ? null : CDN_SIZE.matcher(path);
            if (m != null && m.matches()) {
                isCdnSize = true;
                width = Integer.parseInt(m.group(2));
                height = Integer.parseInt(m.group(3));
                baseName = Uri.parse(url).getHost() + m.group(1);
            }
        }
    }

    public static SchemeInfo parse(String url) {
        return new SchemeInfo(url);
    }

    public boolean isNetworkUri() {
        return networkUri;
    }
}
