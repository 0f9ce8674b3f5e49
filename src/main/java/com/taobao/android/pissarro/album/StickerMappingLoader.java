/*
 * Loads the sticker mapping JSON, reusing the cached file when the last download is recent and
 * downloading again otherwise, then parses it into a Mapping. The download time is kept in the
 * default shared preferences. Cache reads run on a single background thread, and parsing and both
 * callbacks are posted to the main looper. Each successful load overwrites the mapping field.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.download.Options;
import com.taobao.android.pissarro.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 负责下载贴纸的mapping文件，并解析成对象
 * <p>
 */
public class StickerMappingLoader {

    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String ENCODING = "UTF-8";
    public static final String MAPPING_URL = "https://h5.m.shop.example/app/sticker/config/mapping.js";
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000, which fits in an int, so nothing
     * overflows before widening to long.
     */
    public static final long CACHE_VALIDITY_INTERVAL = 6 * 60 * 60 * 1000;

    private Context mContext;
    private Downloader downloader;
    private SharedPreferences mSharedPreferences;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    private Mapping mapping;

    public StickerMappingLoader(Context context) {
        mContext = context;
        downloader = Pissarro.getDownloader();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void loadMapping(final OnMappingCallback callback) {
        Options options = new Options();
        options.setUrl(MAPPING_URL);
        options.setContext(mContext);

        // A missing timestamp reads as 0, so the age equals the whole current epoch time and the
        // cache counts as stale.
        long timestamp = mSharedPreferences.getLong(KEY_TIMESTAMP, 0);
        // True when the last download is at most six hours old; for example, a timestamp two hours
        // back gives an age of 7,200,000, under the limit, so the cached file is read.
        boolean isDownloadExpired = System.currentTimeMillis() - timestamp <= CACHE_VALIDITY_INTERVAL;// 判断缓存是否在有效期内
        final File cacheFile = downloader.getCacheFile(options);
        if (cacheFile.exists() && isDownloadExpired) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String json = FileUtils.readFileToString(cacheFile, ENCODING);
                        parseMapping(json, callback);
                    } catch (Exception e) {
                        // A read failure deletes the cached file so that the next load downloads
                        // it; no callback is made.
                        FileUtils.deleteFile(cacheFile);
                    }
                }
            });
        } else {
            // Drops the old cache file, stale or missing, before a fresh download.
            FileUtils.deleteFile(cacheFile);
            downloader.download(options, new DownloadListener() {
                @Override
                public void onDownloadFinish(String url, String cachedPath) {
                    // Recorded before the file is read, so the six hours count from this
                    // download's completion.
                    mSharedPreferences.edit().putLong(KEY_TIMESTAMP, System.currentTimeMillis()).commit();
                    String json = FileUtils.readFileToString(new File(cachedPath), ENCODING);
                    parseMapping(json, callback);
                }

                @Override
                public void onDownloadError(String errorUrl, final String errorMsg) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMappingFailed(errorMsg);
                        }
                    });
                }
            });
        }

    }

    /**
     * Runs on the main thread, where fastjson builds the Mapping and the success callback receives
     * it; a JSON error is raised there, not inside the caller's try block.
     */
    private void parseMapping(final String json, final OnMappingCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mapping = JSON.parseObject(json, Mapping.class);
                callback.onMappingSuccess(mapping);
            }
        });
    }

    public static class Mapping implements Serializable {

        public List<MappingItem> mapping;

        @Override
        public String toString() {
            return "Mapping{" +
                    "mapping=" + mapping +
                    '}';
        }
    }

    public static class MappingItem implements Serializable {
        public String id;
        public String desc;
        public String url;

        @Override
        public String toString() {
            return "MappingItem{" +
                    "id='" + id + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public interface OnMappingCallback {

        void onMappingSuccess(Mapping mapping);

        void onMappingFailed(String errorMsg);
    }
}
