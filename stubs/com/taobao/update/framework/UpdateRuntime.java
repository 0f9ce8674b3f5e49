// Stand-in for the app update SDK's runtime (see README, stand-ins).
package com.taobao.update.framework;

import android.app.Application;

import com.taobao.update.Config;
import com.taobao.update.adapter.ThreadExecutor;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UIToast;

public final class UpdateRuntime {
    private static Application context;
    private static Config config;
    private static UIConfirm uiConfirm;
    private static UIToast uiToast;
    private static ThreadExecutor threadExecutor;

    private UpdateRuntime() {
    }

    public static void init(Application app, Config cfg, UIConfirm confirm, UIToast toast, ThreadExecutor executor) {
        context = app;
        config = cfg;
        uiConfirm = confirm;
        uiToast = toast;
        threadExecutor = executor;
    }

    public static Application getContext() {
        return context;
    }

    public static Config getConfig() {
        return config;
    }

    public static UIConfirm getUIConfirm() {
        return uiConfirm;
    }

    public static ThreadExecutor getThreadExecutor() {
        return threadExecutor;
    }

    public static void toast(String message) {
        if (uiToast != null) {
            uiToast.toast(message);
        }
    }
}
