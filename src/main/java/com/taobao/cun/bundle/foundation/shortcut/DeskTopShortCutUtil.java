/*
 * Adds, removes and looks up launcher home-screen shortcuts, asking the user first when adding.
 * Both public addShortCut overloads go through a confirm dialog. On confirm, API 26+ with pin
 * support uses ShortcutManager.requestPinShortcut; otherwise the INSTALL_SHORTCUT broadcast is
 * sent. Given an icon URL, either path loads the icon through PhotoMediaService and finishes
 * inside that callback, falling back to iconRes or the default drawable. Permission problems are
 * left to the user via an app-details settings link.
 */
package com.taobao.cun.bundle.foundation.shortcut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.util.StringUtil;

/**
 * 删除和添加快捷方式
 */
public final class DeskTopShortCutUtil {
    /**
     * Static helpers only; constructing throws an Error.
     */
    private DeskTopShortCutUtil(){
        throw new Error("Do not need instantiate!");
    }

    /**
     * URL-icon form: the shortcut opens ShortCutMiddlePageActivity with localClassName as its
     * action, and iconRes 0 selects the default drawable if the download yields no bitmap.
     */
    public static void addShortCut(Context context, String bizName, String localClassName, String iconUrl) {
        addShortCut(context, bizName, localClassName, iconUrl, 0, null);
    }

    /**
     * Resource-icon form: no icon URL, so no download; the intent targets targetActivity with
     * ACTION_VIEW.
     */
    public static void addShortCut(Context context, String bizName, int iconRes, Class<? extends Activity> targetActivity) {
        addShortCut(context, bizName, null, null, iconRes, targetActivity);
    }

    /**
     * Only shows the dialog; nothing is created until the user presses the positive button.
     */
    private static void addShortCut(Context context, String bizName, String localClassName, String iconUrl, int iconRes, final Class<? extends Activity> targetActivity){

        new AlertDialog.Builder(context).setTitle("添加快捷方式").setMessage("是否将 " + bizName
                + " 添加到桌面快捷方式?（若添加失败，请前往应用设置里开启“创建桌面快捷方式”权限后再试）").setNeutralButton("去添加权限",
                new DialogInterface.OnClickListener() {
                    // The neutral button opens the system app details so the user can grant the
                    // shortcut permission.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goAppDetailSettingIntent(context);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // API 26 is Android 8.0, where ShortcutManager pinning is available.
                if (Build.VERSION.SDK_INT >= 26) {
                    addShortCutByHighSdk(context, bizName, localClassName, iconUrl, iconRes, targetActivity);
                } else{
                    addShortCutByLowSdk(context, bizName, localClassName, iconUrl, iconRes, targetActivity);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Cancel only dismisses the dialog.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Shown after the broadcast because that path gives no success or failure signal.
     */
    private static void showAddShortCutCompleteDialog(final Context context){
        new AlertDialog.Builder(context)
                .setTitle("已尝试添加到桌面")
                .setMessage("若添加失败，请前往应用设置里开启“创建桌面快捷方式”权限后再试")
                .setPositiveButton("确定",null)
                .setNegativeButton("去添加权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goAppDetailSettingIntent(context);
                    }
                })
                .show();
    }

    private static void addShortCutByHighSdk(final Context context, String bizName, String localClassName, String iconUrl, int iconRes, final Class<? extends Activity> targetActivity)
    {
        ShortcutManager shortcutManager = (ShortcutManager)context.getSystemService(Context.SHORTCUT_SERVICE);

        // Launchers without pin support fall back to the broadcast path.
        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
            // bizName is both the shortcut id and its label, so two shortcuts with the same name
            // share one id.
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, bizName);
            // A null targetActivity means ShortCutMiddlePageActivity.
            Intent intentR = new Intent(context, targetActivity == null ? ShortCutMiddlePageActivity.class : targetActivity);
            // ShortcutInfo requires the intent to carry an action, so ACTION_VIEW fills in when
            // localClassName is blank.
            if (StringUtil.isNotBlank(localClassName)) {
                intentR.setAction(localClassName);
            } else {
                intentR.setAction(Intent.ACTION_VIEW);
            }

            builder.setShortLabel(bizName).setIntent(intentR);
            if (StringUtil.isBlank(iconUrl)) {
                builder.setIcon(Icon.createWithResource(context,
                        iconRes == 0 ? R.drawable.ic_short_cut_default : iconRes));
                // No callback is passed, so no completion dialog appears on this path.
                shortcutManager.requestPinShortcut(builder.build(), null);
            } else {
                final ShortcutInfo.Builder finalBuilder = builder;
                final int resId = iconRes;
                // The pin request is sent only from inside the photo callback, after the icon is
                // resolved.
                BundlePlatform.getService(PhotoMediaService.class).getPhoto(iconUrl,
                        GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP),
                        new CompleteResultCallback<GetPhotoResult>() {
                            @Override
                            public void onComplete(@NonNull GetPhotoResult getPhotoResult) {
                                // A missing bitmap result or bitmap falls back to iconRes, or to
                                // the default drawable when iconRes is 0.
                                if (getPhotoResult.getBitmapResult() != null && getPhotoResult.getBitmapResult().result != null) {
                                    finalBuilder.setIcon(Icon.createWithBitmap(getPhotoResult.getBitmapResult().result));
                                } else {
                                    finalBuilder.setIcon(Icon.createWithResource(context,
                                            resId == 0 ? R.drawable.ic_short_cut_default : resId));
                                }

                                shortcutManager.requestPinShortcut(finalBuilder.build(), null);
                            }
                        });
            }
        } else {
            addShortCutByLowSdk(context, bizName, localClassName, iconUrl, iconRes, targetActivity);
        }

    }

    /**
     * Builds the broadcast with a no-duplicate flag, the launch intent and an icon, then sends it.
     */
    private static void addShortCutByLowSdk(final Context context, String bizName, String localClassName, String iconUrl, int iconRes, final Class<? extends Activity> targetActivity)
    {
        final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // 设置快捷方式的标题
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,bizName);

        // 不允许重复创建
        shortcut.putExtra("duplicate", false);

        Intent actionIntent = new Intent();
        // 设置需要执行的动作
        if (StringUtil.isNotBlank(localClassName)) {
            actionIntent.setAction(localClassName);
        } else {
            actionIntent.setAction(Intent.ACTION_VIEW);
        }

        // 设置需要启动的类
        actionIntent.setClass(context, targetActivity == null ? ShortCutMiddlePageActivity.class : targetActivity);
        actionIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // 快捷方式的动作
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);


        // 设置快捷方式的图标
        if (StringUtil.isBlank(iconUrl)) {
            // With no icon URL the broadcast goes out at once, followed by the completion dialog.
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, iconRes == 0 ? R.drawable.ic_short_cut_default : iconRes));
            context.sendBroadcast(shortcut);
            showAddShortCutCompleteDialog(context);
        } else {
            final int resId = iconRes;
            BundlePlatform.getService(PhotoMediaService.class).getPhoto(iconUrl,
                    GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP),
                    new CompleteResultCallback<GetPhotoResult>() {
                        @Override
                        public void onComplete(@NonNull GetPhotoResult getPhotoResult) {
                            if (getPhotoResult.getBitmapResult() != null && getPhotoResult.getBitmapResult().result != null) {
                                // The cast selects the Parcelable overload of putExtra for the
                                // bitmap.
                                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Parcelable) getPhotoResult.getBitmapResult().result);
                            } else {
                                Intent.ShortcutIconResource shortcutIcon = Intent.ShortcutIconResource.fromContext(context,
                                        resId == 0 ? R.drawable.ic_short_cut_default : resId);
                                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcon);
                            }

                            // Broadcast and dialog wait for the photo callback, so nothing is sent
                            // until it completes.
                            context.sendBroadcast(shortcut);
                            showAddShortCutCompleteDialog(context);
                        }
                    });
        }
    }

    /**
     * 删除快捷方式
     */
    public static void delShortcut(Activity activity, String shortName) {
        // 快捷方式的名称
        String shortCutName = shortName;
        // Sent without confirmation or any result check.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,shortCutName);

        ComponentName cn = activity.getComponentName();
        // The launcher matches by both name and this intent, so it must be the one addShortCut
        // gave a shortcut that opens this activity: ACTION_VIEW, the component and the launcher
        // category.
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", new Intent(Intent.ACTION_VIEW).setComponent(cn).addCategory(Intent.CATEGORY_LAUNCHER));
        activity.sendBroadcast(shortcut);
    }

    /**
     * 判断是否已存在本快捷方式
     */
    public static boolean hasShortcut(Activity activity, String shortName)
    {
        // shortName must be non-null since it is trimmed; matching is by exact title.
        boolean result = false;
        // 快捷方式的名称
        String title = shortName.trim();
        // Only launchers exposing this favorites provider can be queried; otherwise the cursor is
        // null and the result stays false.
        String url ="content://com.android.launcher.settings/favorites?notify=true";

        // 列出名字和iconResource字段
        Cursor cursor = activity.getContentResolver().query(
                Uri.parse(url),
                new String[] { "title","iconResource" },
                "title=?",
                new String[]{
                        title
                },
                null
        );

        // 判断是否查询到
        if(cursor!=null)
        {
            // One or more matching rows means the shortcut exists.
            if (cursor.getCount() >0)
            {
                result =  true ;
            }
            cursor.close();
        }
        return result ;
    }

    /**
     * 通用的前往应用详情Intent
     */
    public static void goAppDetailSettingIntent(Context context) {
        try {
            Intent localIntent = new Intent();
            // NEW_TASK lets a non-Activity context start the settings screen.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI points settings at this app's own details page.
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent);
        } catch (Exception e) {
            // Any failure to open settings shows a toast telling the user where to grant the
            // permission by hand.
            Toast.makeText(context, "请自行在设置-应用管理-本应用-权限管理中给予创建桌面快捷方式权限", Toast.LENGTH_SHORT).show();
        }
    }
}
