// Stand-in for the app update SDK (see README, stand-ins): the settings the app starts it with.
package com.taobao.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Config {
    /** Activities over which no update dialog is shown (class names). */
    public static List<String> blackDialogActivity = new ArrayList<String>();

    public final Context context;
    public String ttid;
    public String group;
    public String appName;
    public int logoResourceId;
    public boolean autoStart = true;
    public long delayedStartTime;
    public boolean foregroundRequest;
    public boolean clickBackViewExitDialog;
    public boolean popDialogBeforeInstall;
    public boolean forceInstallAfaterDownload;
    public boolean enabledSoLoader;
    public boolean isOutApk;
    public Class<?> uiConfirmClass;

    public Config(Context context) {
        this.context = context;
    }
}
