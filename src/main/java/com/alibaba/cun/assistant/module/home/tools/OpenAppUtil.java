package com.alibaba.cun.assistant.module.home.tools;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens WeChat, QQ or the album, so that a saved share image can be sent from there.
 */
public class OpenAppUtil {

    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean openWeiXin(Context context) {
        return openApp(context, WEIXIN_PACKAGE);
    }

    public static boolean openQQ(Context context) {
        return openApp(context, QQ_PACKAGE);
    }

    public static void openImgInAlbum(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath)), "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
