/*
 * Static helpers that read, add and remove query parameters on URL strings, compare URIs by host
 * and path, check substrings listed in a JSON array, and add a default "http" scheme. Parsing goes
 * through Uri.parse, and a parse failure is logged and answered with null or the unchanged input.
 * Values are encoded when added and decoded when parsed through StringUtil.
 */
package com.taobao.cun.util;

import android.net.Uri;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加Url处理方法的工具类，包括获取参数，添加参数，移除参数等。添加方法时注意调参数的urlencode
 */
public class UrlHelper {

    private static String DEFAULT_SCHEME = "http";

    /**
     * Splits on '&' and skips pieces that have no '='. Only values are URL-decoded, and a repeated
     * key keeps its last value. For example, "a=1&b&c=x%20y" gives {a=1, c=x y}.
     */
    public static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> queryMap = new HashMap<String, String>();

        if (StringUtil.isBlank(query)) {
            return queryMap;
        }

        String[] paramsList = query.split("&");

        for (String param : paramsList) {
            int index = param.indexOf("=");

            if (index == -1) {
                continue;
            }

            queryMap.put(param.substring(0, index), StringUtil.urlDecodeIgnoreException(param.substring(index + 1)));
        }

        return queryMap;
    }

    public static String pickParam(String urlString, String paramName) {
        if (StringUtil.isBlank(urlString) || StringUtil.isBlank(paramName)) {
            return null;
        }

        try {
            Uri u = Uri.parse(urlString);
            // Reading goes through Uri, so the value comes back decoded, or null when the
            // parameter is absent.
            return u.getQueryParameter(paramName);
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }

    }

    public static Uri parseIgnoreException(String urlString) {
        try {
            Uri pickerUri = Uri.parse(urlString);
            return pickerUri;
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    public static String addParam(String urlString, String paramName, String paramValue) {
        if (StringUtil.isBlank(urlString) || StringUtil.isBlank(paramName) || StringUtil.isBlank(paramValue)) {
            return urlString;
        }

        try {
            Uri uri = Uri.parse(urlString);
            int idxFragment = urlString.indexOf("#");
            String fragment = idxFragment < 0 ? "" : urlString.substring(idxFragment);
            String baseString = idxFragment < 0 ? urlString : urlString.substring(0, idxFragment);
            String questionMarkIfNeed = "";
            String andIfNeed = "";

            if (StringUtil.isBlank(uri.getQuery())) {
                // Decode URL 可能会丢掉?
                if (baseString.indexOf("?") < 0) {
                    questionMarkIfNeed = "?";
                }
            } else {
                // With an existing query, '&' is added unless the base already ends with one.
                if (!baseString.endsWith("&")) {
                    andIfNeed = "&";
                }
            }

            return new StringBuilder(baseString).append(questionMarkIfNeed).append(andIfNeed).append(paramName)
                .append("=").append(StringUtil.urlEncodeIgnoreException(paramValue)).append(fragment).toString();
        } catch (Exception e) {
            Logger.log(e);
            return urlString;
        }

    }

    public static String removeParam(String urlString, String paramName) {
        if (StringUtil.isBlank(urlString) || StringUtil.isBlank(paramName)) {
            return urlString;
        }

        String targetString = paramName + "=";
        int idxParamStart = urlString.indexOf(targetString);
        // A match counts only when a '?' or '&' comes right before it, so removing "id" skips
        // "xid=". A match at index 0 is treated as not found.
        while (idxParamStart > 0 && urlString.charAt(idxParamStart - 1) != '?'
            && urlString.charAt(idxParamStart - 1) != '&') {
            idxParamStart = urlString.indexOf(targetString, idxParamStart + 1);
        }
        if (idxParamStart <= 0) {
            return urlString;
        }

        int idxParamEnd = urlString.indexOf("&", idxParamStart);

        // The last parameter is removed together with the separator before it, and an earlier one
        // together with the '&' after it. For example, removing b from "h?a=1&b=2" gives "h?a=1",
        // and removing a gives "h?b=2". Only the first valid occurrence is removed.
        if (idxParamEnd <= 0) {

            idxParamEnd = urlString.length();
            idxParamStart -= 1;

        } else {
            idxParamEnd += 1;
        }

        if (idxParamStart >= 0 && idxParamEnd >= idxParamStart && urlString.length() >= idxParamEnd) {
            String result = urlString.substring(0, idxParamStart) + urlString.substring(idxParamEnd);
            return result;
        }

        return urlString;
    }

    /**
     * Returns true only when the URI string contains every string in the array as a plain
     * substring, so an empty array gives true. After a JSONException, i is left below the array
     * length and the result is false.
     */
    public static boolean regular_match(JSONArray regulars, Uri newHttpUri) {

        if (regulars == null || newHttpUri == null) {
            return false;
        }

        int i = 0;

        try {
            for (i = 0; i < regulars.length(); i++) {
                if (!newHttpUri.toString().contains(regulars.getString(i))) {
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (i == regulars.length()) {
            return true;
        }

        return false;

    }

    public static boolean isEqualOnHostAndPath(Uri oneUri, Uri otherUri) {
        // The same reference, including two nulls, counts as equal.
        if (oneUri == otherUri) {
            return true;
        }

        if (oneUri == null || otherUri == null) {
            return false;
        }

        if (!StringUtil.equals(oneUri.getHost(), otherUri.getHost())) {
            return false;
        }

        String oneUriPath = oneUri.getPath();
        if ("/*".equals(oneUriPath)) {
            return true;
        }

        if (StringUtil.isBlank(oneUriPath)) {
            oneUriPath = "/";
        }

        String otherUriPath = otherUri.getPath();
        if (StringUtil.isBlank(otherUriPath)) {
            otherUriPath = "/";
        }

        return oneUriPath.equals(otherUriPath);

    }

    /**
     * Blank input gives an empty string. Only scheme-relative "//" URLs get "http:" prepended;
     * everything else is returned unchanged.
     */
    public static String dealUrlScheme(String url) {
        if (StringUtil.isBlank(url)) {
            return "";
        }

        if (url.startsWith("//")) {
            return DEFAULT_SCHEME + ":" + url;
        }

        return url;
    }

}
