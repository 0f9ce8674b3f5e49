package com.tmall;

import android.content.Context;

/** The safe-mode watcher's options, as SafemodeActivator sets them. */
public class SafeModeContext {
    public Context context;
    public String version;
    public String ttid;
    /** Release (product) build: the pro config URL and the verified, release config file. */
    public boolean release;
    public String configFileName = "safemode_config";
    /** Config URL of the pre-release (non-release) build. */
    public String preUrlSuffix;
    /** Config URL of the release build. */
    public String proUrlSuffix;
    public boolean fetchRemoteConfig;
    public boolean forceGray;
    public boolean fetchAsync;

    public SafeModeContext(Context context, String version, String ttid, boolean release) {
        this.context = context;
        this.version = version;
        this.ttid = ttid;
        this.release = release;
    }
}
