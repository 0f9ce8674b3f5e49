package com.tmall;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.biz.SafeModeBusiness;
import com.tmall.biz.SafeModeConfig;
import com.tmall.interfae.ISafeModeLevelCallback;

/**
 * Counts the starts that crashed before the app finished starting. At init, one such start in a
 * row calls level 1 of the callback, two or more level 2, when the safe-mode config is enabled.
 */
public class SafeWatcher {
    private static final String PREFS = "tm_safe_watcher";
    private static final String CRASHES = "startCrashCount";
    private static final SafeWatcher INSTANCE = new SafeWatcher();

    public SafeModeContext options;
    private ISafeModeLevelCallback callback;
    private volatile boolean started;

    public static SafeWatcher getInstance() {
        return INSTANCE;
    }

    /** Loads the local config (saved file, else asset safemode/config.json) and fetches the remote one. */
    public SafeWatcher init(SafeModeContext context) {
        options = context;
        started = false;
        SafeModeConfig local = SafeModeConfig.loadFromFile();
        SafeModeBusiness.localConfig = local != null ? local : SafeModeConfig.loadFromAssets();
        String url = context.release ? context.proUrlSuffix : context.preUrlSuffix;
        if (context.fetchRemoteConfig && !TextUtils.isEmpty(url)) {
            SafeModeBusiness.getInstance().fetchRemoteConfig(url, !context.fetchAsync);
        }
        return this;
    }

    /** Sets the level callback and runs the level the crashed starts call for. */
    public SafeWatcher setLevelCallback(ISafeModeLevelCallback levelCallback) {
        callback = levelCallback;
        SafeModeConfig config = SafeModeBusiness.getInstance().getConfig();
        int crashes = prefs().getInt(CRASHES, 0);
        Log.i("SAFEMODE", "crashed starts " + crashes);
        if (config == null || !config.isEnabled() || crashes == 0) {
            return this;
        }
        if (crashes >= 2) {
            callback.processLvl2();
        } else {
            callback.processLvl1();
        }
        return this;
    }

    /** The app finished starting: the crashed starts in a row are reset. */
    public void onStartFinished() {
        started = true;
        prefs().edit().putInt(CRASHES, 0).commit();
    }

    /** A crash: counted when it comes before the start finished. */
    public void onCrash() {
        if (options == null || started) {
            return;
        }
        prefs().edit().putInt(CRASHES, prefs().getInt(CRASHES, 0) + 1).commit();
    }

    /** Reports whether the remote config asks for an atlas or andfix update; this build installs none. */
    public void checkUpdate(int delay) {
        Log.i("SAFEMODE", "needUpdate " + prefs().getBoolean("needUpdate", false));
    }

    private SharedPreferences prefs() {
        return options.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
