/*
 * Intent helpers that run against the application context. One asks the package manager whether
 * any activity can handle an intent. The other launches the intent in a new task and reports the
 * outcome as a boolean instead of throwing.
 */
package com.taobao.cun.bundle.foundation.lbs.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;

import java.util.List;

public final class SimpleMethodUtils {
    private SimpleMethodUtils(){
        throw new IllegalStateException("should init instance");
    }

    /**
     * 是否安装了目标意图的程序
     */
    public static boolean checkAppExist(@NonNull Intent intent) {
        PackageManager packageManager = CunAppContext.getApplication().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        return activities != null && activities.size() > 0;
    }

    /**
     * 以新Task启动 任务的Activity
     */
    public static boolean startActivity(@NonNull Intent intent) {
        // setFlags replaces any flags the caller set; NEW_TASK is needed because the start comes
        // from the application context rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            CunAppContext.getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.log(e);
            return false;
        }
    }
}
