/*
 * Stand-in for the release channel SDK: the channel id (ttid) the build was published under,
 * read from the app's meta-data "ttid", "default" when none.
 */
package com.taobao.mtl.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelHelper {
    public static String getTtid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("ttid") != null) {
                return info.metaData.getString("ttid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: the default channel
        }
        return "default";
    }
}
