/*
 * Reads host-app state for the update module, either through the shared UpdateDataSource.context
 * (version name, stored dexpatch version) or through a passed Context (debug flag, process name).
 * It also posts a local broadcast about an update's outcome and turns a JSON object into an
 * UpdateInfo stamped with the current version name.
 */
package com.taobao.update.datasource;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.local.UpdateInfo;

import java.util.List;

public class UpdateUtils {

    /**
     * Cache shared by all callers. A non-empty value, whether set here or assigned directly, makes
     * getProcessName skip its lookup.
     */
    public static String processName;

    /**
     * Returns "1.0.0" both when no context is set and when the package lookup throws.
     */
    public static String getVersionName() {
        if (null == UpdateDataSource.context) {
            return "1.0.0";
        }

        try {
            return UpdateDataSource.context.getPackageManager().getPackageInfo(UpdateDataSource.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "1.0.0";
    }

    public static long getDefaultVersion() {
        return 0L;
    }

    /**
     * Reads the long "dexpatch_version" from the default shared preferences, 0 when absent; unlike
     * getVersionName, it does not check for a missing context.
     */
    public static long getDexPatchVersion() {
        long target = getDefaultVersion();
        target = PreferenceManager.getDefaultSharedPreferences(UpdateDataSource.context).getLong("dexpatch_version", target);
        return target;
    }


    /**
     * Goes through LocalBroadcastManager, so only receivers in this app process see it; nothing is
     * sent without a context.
     */
    public static void sendUpdateBroadcast(String updateType, boolean success, String errorMsg) {
        if (UpdateDataSource.context == null) {
            return;
        }
        Intent localIntent = new Intent("com.taobao.update.UpdateBroadcast");
        localIntent.putExtra("updateType", updateType);
        localIntent.putExtra("success", success);
        localIntent.putExtra("errorMsg", errorMsg);
        LocalBroadcastManager.getInstance(UpdateDataSource.context).sendBroadcast(localIntent);
    }

    public static boolean isDebug(Context mContext) {
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * If no running process has this pid, or the query throws, the result stays null or empty and
     * the lookup repeats on a later call.
     */
    public static synchronized String getProcessName(Context cxt) {
        if(TextUtils.isEmpty(processName)){
            int pid = android.os.Process.myPid();
            try{
                ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        processName = info.processName;
                    }
                }
            }catch (Exception e){
            }
        }

        return processName;
    }


    /**
     * Each top-level value that is a JSON object becomes a valid UpdateData under its key, tagged
     * with sourceName; other values are skipped, so {"main":{...},"ts":1} yields only "main".
     */
    public static UpdateInfo parseUpdateInfo(JSONObject json, String sourceName) {
        if (json == null) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.appVersion = getVersionName();

        for (String key:json.keySet()) {
            Object object = json.get(key);
            if (object != null && object instanceof JSONObject) {
                JSONObject v = (JSONObject) object;
                UpdateInfo.UpdateData data = new UpdateInfo.UpdateData();
                data.name = key;
                data.value = v;
                data.valid = true;
                data.from = sourceName;
                info.updateList.put(key, data);
            }
        }

        return info;
    }
}
