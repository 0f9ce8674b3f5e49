/*
 * Offers string-level URL helpers. parseQuery reads the part after the first ?, and the two
 * segment helpers split a path-like string on /. replaceQueryParam uses android.net.Uri to add one
 * query parameter or overwrite it.
 */
package com.o2o.ad.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    public static Map<String, String> parseQuery(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // Only the text between the first and second ? is read, with no decoding and no fragment
        // removal: "p?x=1#f" maps x to "1#f". "p?" returns null, since split drops the trailing
        // empty piece.
        String[] splits = url.split("\\?");
        if (splits.length > 1) {
            String query = splits[1];
            Map<String, String> map = new HashMap<>();
            for (String pair : query.split("&")) {
                if (TextUtils.isEmpty(pair)) continue;
                // Limit 2 keeps any later = signs in the value, so "k=a=b" maps k to "a=b". Pairs
                // without = are dropped, and a repeated key keeps its last value.
                String[] params = pair.split("=", 2);
                if (params.length > 1) {
                    String key = params[0];
                    String value = params[1];
                    map.put(key, value);
                }
            }
            return map;
        }
        return null;
    }

    public static String firstPathSegment(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // No scheme parsing is done: "shop/item/1" gives "shop", "/a" gives an empty string, and
        // "/" yields no pieces at all, hence null.
        String[] split = url.split("/");
        if (split.length > 0) {
            return split[0];
        }
        return null;
    }

    public static String secondPathSegment(String url) {
        if (TextUtils.isEmpty(url)) return null;
        String[] split = url.split("/");
        // "shop/item/1" gives "item"; a string with no / gives null.
        if (split.length > 1) {
            return split[1];
        }
        return null;
    }

    /**
     * Appends the parameter when it is absent. Otherwise every query pair whose key is name
     * is replaced with name=value; other pairs are kept as they are.
     */
    public static String replaceQueryParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url)) return url;
        Uri uri = Uri.parse(url);
        // Non-hierarchical Uris such as mailto:x are returned unchanged.
        if (!uri.isHierarchical()) return url;
        String oldValue = uri.getQueryParameter(name);
        if (oldValue == null) {
            Uri.Builder builder = uri.buildUpon();
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                builder.appendPath("");
            }
            return builder.appendQueryParameter(name, value).build().toString();
        } else {
            String encodedName = Uri.encode(name);
            // Limit -1 keeps empty pairs so they survive the rejoin. Keys are compared in encoded
            // form, and the replacement is written as given, without encoding. Example:
            // p?a=1&b=2&a=3 with name a and value 9 gives p?a=9&b=2&a=9.
            String[] pairs = uri.getEncodedQuery().split("&", -1);
            for (int i = 0; i < pairs.length; i++) {
                int eq = pairs[i].indexOf('=');
                String key = eq >= 0 ? pairs[i].substring(0, eq) : pairs[i];
                if (encodedName.equals(key)) {
                    pairs[i] = String.format("%s=%s", name, value);
                }
            }
            url = uri.buildUpon().encodedQuery(TextUtils.join("&", pairs)).build().toString();
        }
        return url;
    }
}
