/*
 * Decides, for a given storage and URL, whether that storage may handle the resource, returning
 * ACCEPTABLE, CONTINUE or BREAK from call. Two static settings shared by every instance, an
 * extension whitelist and a forbidden-URL regex, are loaded in the static initializer and reloaded
 * by a configuration listener when either key changes. Each instance holds the allowed storage ids
 * and a greenChannel flag that skips both URL checks. A zip storage in the allowed list is
 * accepted before any URL check runs.
 */
package com.tmall.ighw.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.common.functions.Func2;
import com.tmall.ighw.common.storage.IReadableStorage;
import com.tmall.ighw.common.utility.NetworkUtils;
import com.tmall.ighw.common.utility.UrlUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.configcenter.IConfigListener;
import com.tmall.ighw.logger.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 资源请求过滤
 *
 */

public class DataSourceFilter implements Func2<IReadableStorage<Request, ResourceItem>, String, InterceptState> {

    private static final String TAG = "DataSourceFilter";
    /**
     * Storage ids this filter accepts; a null list makes call return CONTINUE for every input.
     */
    private final List<Integer> typeList;
    private final Context context;
    private static final String CONFIG_MIME_TYPE_WHITE_LIST = "config_webview_cache_mimetype";
    private static final String CONFIG_CACHE_FORBIDDEN_REGEX = "config_webview_cache_forbidden_regex";

    /**
     * Read on every call and replaced by updateBlackList; an empty value turns the regex check
     * off.
     */
    private static String mCacheForbiddenRegex;
    /**
     * Compared against the URL's extension from UrlUtils.getExtension, not against a response
     * header; replaced by updateCacheMimeType.
     */
    private static List<String> mimeTypeForCache;
    private final boolean greenChannel;

    /**
     * {指定存储类型过滤}
     *
     * @param typeList 限制允许下载的存储
     */
    DataSourceFilter(Context context, List<Integer> typeList) {
        this.context = context;
        this.typeList = typeList;
        this.greenChannel = false;
    }

    /**
     * {指定存储类型过滤、是否开启绿色通道，即不走后缀名白名单}
     *
     * @param typeList     限制允许下载的存储
     * @param greenChannel 是否开启绿色通道
     */
    DataSourceFilter(Context context, List<Integer> typeList, boolean greenChannel) {
        this.typeList = typeList;
        this.context = context;
        this.greenChannel = greenChannel;
    }

    /**
     * Reloads only the setting whose key changed; the static block registers it for both keys.
     */
    private static final IConfigListener CONFIG_LISTENER = new IConfigListener() {
        @Override
        public void onConfigChanged(String key, String value) {
            if (CONFIG_MIME_TYPE_WHITE_LIST.equals(key)) {
                updateCacheMimeType();
            } else if (CONFIG_CACHE_FORBIDDEN_REGEX.equals(key)) {
                updateBlackList();
            }
        }
    };

    static {
        // Both settings are loaded before the listeners are added, so the fields hold values even
        // if no change event ever fires.
        updateCacheMimeType();
        updateBlackList();
        Configuration.getInstance().addListener(CONFIG_MIME_TYPE_WHITE_LIST, CONFIG_LISTENER);
        Configuration.getInstance().addListener(CONFIG_CACHE_FORBIDDEN_REGEX, CONFIG_LISTENER);
    }

    private static void updateCacheMimeType() {
        try {
            // A missing key or malformed JSON throws, and a null parse result is turned into an
            // exception as well, so every failure lands in the catch and installs the built-in
            // list.
            mimeTypeForCache = JSON.parseArray(Configuration.getInstance().getConfig(CONFIG_MIME_TYPE_WHITE_LIST), String.class);
            if (mimeTypeForCache == null) {
                throw new IllegalStateException("mime type whitelist not configured");
            }
            Logger.debug(Constants.MODULE_NAME, Constants.POINT_CONFIG, "mime type whitelist:" + mimeTypeForCache);
        } catch (Exception e) {
            mimeTypeForCache = Arrays.asList("js", "css", "png", "jpg", "jpeg", "gif", "ico", "webp", "svg", "mp4",
                    "bin", "gltf", "woff", "woff2", "otf", "ttf", "zip");
        }
    }

    private static void updateBlackList() {
        mCacheForbiddenRegex = Configuration.getInstance().getConfigOrDefault(CONFIG_CACHE_FORBIDDEN_REGEX,
                "^(http(s)?://)?(((gm|wgo|log).mmstat)|(retcode.taobao)).com");
        Logger.debug(Constants.MODULE_NAME, Constants.POINT_CONFIG, "cache forbidden regex:" + mCacheForbiddenRegex);
    }

    private static boolean isAvailable2Cache(String mimeType) {
        // An empty extension, or a null whitelist, yields false and so leads to BREAK in call.
        return !TextUtils.isEmpty(mimeType) && mimeTypeForCache != null && mimeTypeForCache.contains(mimeType);
    }

    @Override
    public InterceptState call(IReadableStorage storage, String url) {
        if (storage == null || typeList == null) {
            return InterceptState.CONTINUE;
        }
        // Zip storage short-circuits here: it is accepted even when greenChannel is false and the
        // URL would fail the regex or extension checks.
        if (typeList.contains(storage.getStorageId()) && storage.getStorageId() == ResourceItem.TYPE_ZIP) {
            return InterceptState.ACCEPTABLE;
        }
        if (!greenChannel) {
            // The pattern is compiled per call, so a regex pushed through configuration applies to
            // the next URL; find matches anywhere in the URL rather than requiring a full match.
            if (!TextUtils.isEmpty(mCacheForbiddenRegex) && Pattern.compile(mCacheForbiddenRegex).matcher(url).find()) {
                Logger.debug(Constants.MODULE_NAME, "DataSourceFilter",
                        "res unavailable for cache forbidden: " + url);
                return InterceptState.BREAK;
            }
            String path = UrlUtils.getExtension(url);
            // Example: with the fallback list, an extension of "html" is absent, so the result is
            // BREAK even when the storage id is allowed.
            if (!isAvailable2Cache(path)) {
                Logger.debug(Constants.MODULE_NAME, "DataSourceFilter",
                        String.format("res unavailable for path & mime type: %s", path));
                return InterceptState.BREAK;
            }
        }

        if (this.typeList.contains(storage.getStorageId())) {

            // A remote storage with no connection gets CONTINUE rather than BREAK, so the URL is
            // not rejected outright.
            if (ResourceItem.isRemoteDataSource(storage.getStorageId()) && !NetworkUtils.isConnected(context)) {
                Logger.debug(Constants.MODULE_NAME, "DataSourceFilter", "download failed. no connected");
                return InterceptState.CONTINUE;
            }

            return InterceptState.ACCEPTABLE;
        }

        return InterceptState.CONTINUE;
    }
}
