/*
 * Fetches a safe-mode config over HTTP and keeps it in static state next to a local config.
 * fetchRemoteConfig hands a FetchCallable to a one-thread pool. In async mode it returns at once,
 * and the task itself stores its result in remoteConfig and asks SafeWatcher to check for updates.
 * In sync mode the caller waits a bounded time and gets a status code. getConfig returns
 * remoteConfig first and falls back to localConfig.
 */
package com.tmall.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.SafeWatcher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SafeModeBusiness {

    /**
     * Read here only as the wait bound for sync fetches and as the fallback in getConfig.
     */
    public static SafeModeConfig localConfig;
    /**
     * Static and written both by the fetch task and by the sync waiter, so the last writer wins.
     */
    public static SafeModeConfig remoteConfig;

    /**
     * Status codes returned by fetchRemoteConfig.
     */
    public static final int FETCH_CDN_CONFIG_OK = 0;
    public static final int FETCH_CDN_CONFIG_NO_NETWORK = 1;
    public static final int FETCH_CDN_CONFIG_TIMEOUT = 2;
    public static final int FETCH_CDN_CONFIG_EXCEPTION = 3;
    public static final int FETCH_CDN_CONFIG_NO_STATE = 4;
    public static final int FETCH_CDN_CONFIG_FURTURE_BUG = 5;

    public static final SafeModeBusiness getInstance() {
        return SingleInstanceHolder.Instance;
    }

    /**
     * Fetch config from remote service.
     */
    public int fetchRemoteConfig(String url, boolean isSync) {

        // Stays EXCEPTION when the wait is interrupted or the task throws.
        int result = FETCH_CDN_CONFIG_EXCEPTION;
        // A new single-thread pool is created for each call; because core timeout is allowed, its
        // one thread ends after 30 s without work.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1,
                30000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        long curTime = System.currentTimeMillis();
        Log.i(
                SafeModeBusiness.class.getSimpleName(), "Ready to request CONFIG. " + (isSync ? "Sync" : "Async") + ".");
        // The release option is passed as isCompressed, so release builds read the body through
        // readAndVerify and other builds through plain readStream.
        Future<SafeModeConfig> fetchSafeModeConfig = threadPoolExecutor.submit(new FetchCallable(url,
                SafeWatcher.getInstance().options.release, isSync));
        // Async callers get NO_STATE at once, while the task keeps running and sets remoteConfig
        // itself.
        if (!isSync)
            return FETCH_CDN_CONFIG_NO_STATE;
        try {
            // 等待时间取本地配置的时间间隔，没有本地配置则为6秒
            long timeout = null == localConfig ? 6000 : localConfig.getInterval();
            SafeModeConfig smc = fetchSafeModeConfig.get(timeout, TimeUnit.MILLISECONDS);
            Log.i(SafeModeBusiness.class.getSimpleName(), "CONFIG contains got. Sync. cost " + (System.currentTimeMillis() - curTime));
            remoteConfig = smc;
            // A null result, for example after a 404 or a failed read, gives FURTURE_BUG instead
            // of OK.
            result = remoteConfig == null ? FETCH_CDN_CONFIG_FURTURE_BUG : FETCH_CDN_CONFIG_OK;
        } catch (InterruptedException e) {
            // the interrupt is ignored.
            Log.e(SafeModeBusiness.class.getSimpleName(), "fetchRemoteConfig InterruptedException");
        } catch (ExecutionException e) {
            // exception happend inside the observed task.
            Log.e(SafeModeBusiness.class.getSimpleName(), "fetchRemoteConfig ExecutionException");
        } catch (TimeoutException e) {
            // fetch task didn't return withing countdown time.
            Log.e(SafeModeBusiness.class.getSimpleName(), "CDN timeout. cost " + (System.currentTimeMillis() - curTime));
            // The task is not cancelled, so it can still set remoteConfig after this timeout is
            // reported.
            result = FETCH_CDN_CONFIG_TIMEOUT;
        }

        return result;
    }

    /**
     * 获得当前的安全模式配置信息.
     * 如果有远程安全模式配置信息,就先用远程的.
     * 没有就读取本地的.没有则返回空.
     */
    public SafeModeConfig getConfig() {
        // A remote config, once set, wins over the local one.
        if (getInstance().remoteConfig != null) {
            return getInstance().remoteConfig;
        } else if (getInstance().localConfig != null) {
            return getInstance().localConfig;
        } else {
            return null;
        }
    }

    /**
     * Download task whose sync flag only controls whether fetch triggers the update check itself.
     */
    static final class FetchCallable implements Callable<SafeModeConfig> {

        private boolean isSync;
        private String url;
        private boolean isCompressed;

        public FetchCallable(String url, boolean isCompressed, boolean isSync) {
            this.url = url;
            this.isCompressed = isCompressed;
            this.isSync = isSync;
        }

        @Override
        public SafeModeConfig call() throws Exception {
            return fetch();
        }

        /**
         * Connection and read errors are thrown out of fetch, and a sync waiter receives them as
         * ExecutionException.
         */
        public SafeModeConfig fetch() throws Exception {

            SafeModeConfig result = null;
            long curTime = System.currentTimeMillis();
            Log.i(SafeModeBusiness.class.getSimpleName(), "curThread is " + Thread.currentThread());
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setReadTimeout(10000);// ms
            connection.setConnectTimeout(10000);// ms
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            // A 404 ends the fetch with null before any body is read and before remoteConfig is
            // touched.
            if (connection.getResponseCode() == 404) {
                Log.i(
                        SafeModeBusiness.class.getSimpleName(), "CONFIG 404. url = " + url);
                connection.disconnect();
                return null;
            }
            InputStream inputStream = connection.getInputStream();

            // A null byte array skips parsing, the preference write and the file save, so result
            // stays null.
            byte[] contains = isCompressed ? SafeModeStreamProcess.getInstance().readAndVerify(inputStream) : SafeModeStreamProcess.getInstance().readStream(inputStream);
            if (null != contains) {
                result = SafeModeStreamProcess.getInstance().parseConfig(contains);
                Log.i("SAFEMODE", "FetchCallable parse return null. contains = " + contains);

                //根据atlas/andfix参数记录是否需要更新
                HashMap<String, String> params = result.getParams();

                try {
                    Context context = SafeWatcher.getInstance().options.context;
                    SharedPreferences sp = context.getSharedPreferences("tm_safe_watcher", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // needUpdate is false only when both atlas and andfix are empty or absent; for
                    // example atlas set to any text gives true.
                    if (TextUtils.isEmpty(params.get("atlas")) && TextUtils.isEmpty(params.get("andfix"))) {
                        editor.putBoolean("needUpdate", false);
                    } else {
                        editor.putBoolean("needUpdate", true);
                    }
                    editor.apply();
                } catch (Exception e) {
                    Log.e("SAFEMODE", "get sp failed!");
                }
                // The raw bytes are saved on a separate thread, so a sync caller's wait does not
                // include the disk write.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SafeModeStreamProcess.getInstance().saveToFile(contains);
                    }
                }).start();
            } else {
                Log.e(SafeModeBusiness.class.getSimpleName(), "readAndVerify failed!");
            }
            inputStream.close();
            connection.disconnect();
            long curTime2 = System.currentTimeMillis();
            Log.i(SafeModeBusiness.class.getSimpleName(), "fetch thread will exit. cost " + (curTime2 - curTime) + " ms");
            // Assigned even when result is null, which clears any earlier remote config.
            remoteConfig = result;
            //check if there has component to update
            if (!isSync) {
                SafeWatcher.getInstance().checkUpdate(0);
            }
            return result;
        }

    }

    /**
     * The instance is created on the first getInstance call, and class loading makes that creation
     * thread-safe.
     */
    static final class SingleInstanceHolder {
        public static final SafeModeBusiness Instance = new SafeModeBusiness();

        private SingleInstanceHolder() {
        }
    }

}
