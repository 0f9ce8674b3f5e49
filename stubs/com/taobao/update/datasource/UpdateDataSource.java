// Stand-in for the app update SDK's update check (see README, stand-ins). There is no update
// server: the update on offer is the one the run's settings name, system property
// "assistant.update" (its version) and "assistant.update.note" (what it brings). When it names
// a version other than the installed one, the confirm dialog offers it; taking it starts no
// download (no file server), which is told with a toast. With none set there is no update.
package com.taobao.update.datasource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.taobao.update.adapter.UserAction;
import com.taobao.update.framework.UpdateRuntime;

public class UpdateDataSource {
    public static final String VERSION_PROPERTY = "assistant.update";
    public static final String NOTE_PROPERTY = "assistant.update.note";

    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    /** background: the check was not asked for by the user, so "no update" is not told. */
    public void startUpdate(final boolean background, boolean fromNotify) {
        final Context context = UpdateRuntime.getContext();
        if (context == null) {
            return;
        }
        final String version = System.getProperty(VERSION_PROPERTY);
        if (version == null || version.isEmpty() || version.equals(installedVersion(context))) {
            if (!background) {
                UpdateRuntime.toast("已是最新版本");
            }
            return;
        }
        final String note = System.getProperty(NOTE_PROPERTY, "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UpdateRuntime.getUIConfirm().alertForConfirm(note, new UserAction() {
                    @Override
                    public String getTitleText() {
                        return "发现新版本 " + version;
                    }

                    @Override
                    public String getConfirmText() {
                        return "立即更新";
                    }

                    @Override
                    public String getCancelText() {
                        return "取消";
                    }

                    @Override
                    public void onConfirm() {
                        UpdateRuntime.toast("无法下载新版本 " + version);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    private static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
