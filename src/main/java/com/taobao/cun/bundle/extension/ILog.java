/*
 * Defines the logging and event-reporting sink that BundleRuntime forwards to. DefaultLog writes
 * everything to Android logcat under tags prefixed "BundlePlatform_".
 */
package com.taobao.cun.bundle.extension;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Map;

public interface ILog {
    void d(String tag, String msg);

    void e(String tag, String msg, @Nullable Throwable throwable);

    void report(String event, String group, @Nullable Map<String, String> params);

    class DefaultLog implements ILog {

        @Override
        public void d(String tag, String msg) {
            // Calls with a null tag or message are ignored rather than passed to Log.
            if (tag != null && msg != null) {
                Log.d("BundlePlatform_" + tag, msg);
            }
        }

        @Override
        public void e(String tag, String msg, Throwable throwable) {
            if (tag != null && msg != null) {
                if (throwable == null) {
                    Log.e("BundlePlatform_" + tag, msg);
                } else {
                    Log.e("BundlePlatform_" + tag, msg, throwable);
                }
            }
        }

        @Override
        public void report(String event, String group, Map<String, String> params) {
            if (event != null && group != null) {
                // A null params map logs as an empty extra, so event "open" with group "h5" prints
                // "h5, " under the tag "BundlePlatform_open".
                String extra = params == null ? "" : params.toString();
                Log.d("BundlePlatform_" + event, group + ", " + extra);
            }
        }
    }
}
