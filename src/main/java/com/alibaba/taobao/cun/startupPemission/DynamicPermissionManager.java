/*
 * Runs a startup consent-and-permission flow for an activity and reports the end result through
 * PermissionCheckCallback. checkPermission first shows a privacy-policy dialog until acceptance is
 * stored in shared preferences, then, on Android 6.0+ with any permission of the group missing, an
 * explanation dialog, and then a runtime request through PermissionUtil. A denial leads to a retry
 * dialog or a go-to-settings dialog, and refusing the policy leads to a confirmation chain; these
 * either end in onSuccess or onFailure or loop back into checkPermission or the request. All
 * configuration lives on one shared instance, set through chained setters before checkPermission
 * runs.
 */
package com.alibaba.taobao.cun.startupPemission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.taobao.cun.dynamicdialog.R;
import com.taobao.cun.CunAppContext;
import com.taobao.runtimepermission.PermissionUtil;

/**
 * Singleton whose fields are read when the dialogs are built, so a setter called later only
 * affects dialogs built after it.
 */
public class DynamicPermissionManager {

    /**
     * Shared-preferences key for policy acceptance; once stored as true, the policy dialog is
     * skipped on every later checkPermission call.
     */
    private static final String POLICY_HAS_AUTH_KEY = "POLICY_HAS_AUTH_KEY";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DynamicPermissionManager instance;

    //应用名称,所有弹框都需要用。
    private String appName = "";
    /**
     * Drawable resource for the retry dialog's small icon; 0 leaves the layout's own image.
     */
    private int appSmallIconRes;
    /**
     * Colour for positive buttons and the retry dialog header; 0 falls back to
     * R.color.colorPrimary for buttons and leaves the header background untouched.
     */
    private int themeColor;
    /**
     * Passed to the policy dialog with policyUrl; neither is checked for null here.
     */
    private String policyName;
    private String policyUrl;
    /**
     * Permissions requested together; also used by the missing-permission, phone-permission and
     * rationale checks, so replacing it changes all of them.
     */
    private String[] permissionGroup = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //是否需要隐私政策授权
    private boolean needPolicyAuth = true;

    /**
     * Number of retry dialogs shown so far on this shared instance. Trace: first denial sees 0 and
     * shows the retry dialog (count 1), second denial sees 1 and retries again (count 2), and the
     * third denial sees 2 > 1 and shows the settings dialog instead.
     */
    private int retryGetPermissionCount = 0;
    /**
     * Built once and reused; registered only while a request that includes READ_PHONE_STATE is
     * running.
     */
    private PermissionActivityHook permissionActivityHook;

    private DynamicPermissionManager() {

    }

    public static DynamicPermissionManager getInstance() {
        if (instance == null) {
            instance = new DynamicPermissionManager();
        }
        return instance;
    }

    /**
     * Each setter returns the shared instance so calls can be chained.
     */
    public DynamicPermissionManager setAppName(String appName) {
        this.appName = appName;
        return instance;
    }

    public DynamicPermissionManager setAppSmallIconRes(int appSmallIconRes) {
        this.appSmallIconRes = appSmallIconRes;
        return instance;
    }

    public DynamicPermissionManager setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return instance;
    }

    public DynamicPermissionManager setPermissionGroup(String[] permissionGroup) {
        this.permissionGroup = permissionGroup;
        return instance;
    }

    //设置是否需要政策授权。有两种弹框，一种是先告知用户弹框说明隐私政策，然后去调系统权限弹框，
    //另一种直接不告知政策，直接调用系统权限弹框
    public DynamicPermissionManager setNeedPolicyAuth(boolean needPolicyAuth) {
        // When false, the stored acceptance flag is not consulted and the flow goes straight to
        // the permission steps.
        this.needPolicyAuth = needPolicyAuth;
        return instance;
    }

    public DynamicPermissionManager setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
        return instance;
    }

    public DynamicPermissionManager setPolicyName(String policyName) {
        this.policyName = policyName;
        return instance;
    }

    //外部调用的方法
    public void checkPermission(final Activity activity, final PermissionCheckCallback callback) {
        // Without a callback no dialog is shown and nothing is reported.
        if (callback == null) {
            return;
        }
        // The policy dialog appears only when the flag is on and no acceptance has been stored
        // yet.
        if (needPolicyAuth && !DynamicPermissionCacheUtil.getInstance().getSharedPreferences()
                .getBoolean(POLICY_HAS_AUTH_KEY, false)) {
            PolicyPermissionDialog policyPermissionDialog = new PolicyPermissionDialog.Builder()
                    .setAppName(appName)
                    .setThemeColor(themeColor)
                    .setPolicyUrl(policyUrl)
                    .setPolicyName(policyName)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Left button starts the refusal confirmation chain instead of
                            // reporting failure at once.
                            onPolicyPermissionRefused(activity, callback);
                        }
                    })
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting stores the flag and clears needPolicyAuth before
                            // re-entering checkPermission, so the recursive call takes the
                            // permission branch rather than showing the policy dialog again.
                            DynamicPermissionCacheUtil.getInstance().getSharedPreferences().edit()
                                    .putBoolean(POLICY_HAS_AUTH_KEY, true).apply();
                            needPolicyAuth = false;
                            checkPermission(activity, callback);
                        }
                    })
                    .build();
            policyPermissionDialog.show(activity);
        } else {
            // The explanation dialog is shown only when it would be followed by a real runtime
            // request, that is on 6.0+ with at least one permission missing.
            if (needPermissionDialogNotice(activity)) {
                DynamicPermissionDialog permissionDialog = new DynamicPermissionDialog.Builder()
                        .setCancelable(false)
                        .setAppName(appName)
                        .setThemeColor(themeColor)
                        .setPermissionGroup(permissionGroup)
                        .setCanceledOnTouchOutside(false)
                        .setNextBtnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkDynamicPermissionAction(activity, callback);
                            }
                        })
                        .build();
                permissionDialog.show(activity);
            } else {
                // Below 6.0, or with everything already granted, the request runs without an
                // explanation first.
                checkDynamicPermissionAction(activity, callback);
            }
        }
    }

    //判断需不需要 Activity来显示权限授权 说明的弹框。6.0 以下不用动态授权，就不需要动态权限逻辑了。
    private boolean needPermissionDialogNotice(Context context) {
        // Returns false on any device below 6.0 without checking the permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                lacksPermissions(context, permissionGroup);
    }

    //判断没有权限
    private static boolean lacksPermission(Context context, String permission) {
        // Compares the checkSelfPermission result with PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    //判断是否缺少权限，有一个没有权限 就是缺少权限了，需要去弹框授权
    public boolean lacksPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array returns false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private void checkDynamicPermissionAction(final Activity activity,
            final PermissionCheckCallback callback) {
        // The hook is registered before execute so it is already listening when the permission
        // activity is created.
        if (existsPhonePermission()) {
            if (permissionActivityHook == null) {
                permissionActivityHook = new PermissionActivityHook();
            }
            CunAppContext.getApplication()
                    .registerActivityLifecycleCallbacks(permissionActivityHook);
        }
        // Both outcomes unregister the hook before reporting, so it stays active only for this
        // request.
        PermissionUtil.buildPermissionTask(activity, permissionGroup)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionActivityHook != null) {
                            CunAppContext.getApplication()
                                    .unregisterActivityLifecycleCallbacks(permissionActivityHook);
                        }
                        callback.onSuccess();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                if (permissionActivityHook != null) {
                    CunAppContext.getApplication()
                            .unregisterActivityLifecycleCallbacks(permissionActivityHook);
                }
                onPermissionDenied(activity, callback);
            }
        })
                .execute();
    }

    public boolean existsPhonePermission() {
        // Null or empty group means no phone permission, so no hook is registered.
        if (permissionGroup == null || permissionGroup.length == 0) {
            return false;
        }
        for (String permission : permissionGroup) {
            // Matching ignores case and skips null entries.
            if (permission != null && permission
                    .equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                return true;
            }
        }
        return false;
    }

    //6.0 适配的弹框
    private void onPermissionDenied(final Activity activity, final PermissionCheckCallback callback) {
        // If the activity is gone the callback is never called, leaving the caller without a
        // result.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        //4.2以上才有 isDestroyed 判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Goes to the settings dialog when no permission in the group reports a rationale, or
            // after two retries.
            if (shouldShowRequestPermissionRationale(activity)
                    || retryGetPermissionCount > 1) {
                //禁止询问的话 展示 dialog 去设置
                View view = LayoutInflater.from(activity).inflate(
                        R.layout.cun_permission_setting_view, null);
                TextView settingNoticeTv = (TextView) view
                        .findViewById(R.id.cun_permission_setting_text_tv);
                // The message names the app through appName.
                String noticeStr = String.format("未获取到您的相应权限，%s无法开启正常使用，请在应用权限设置中打开权限", appName);
                settingNoticeTv.setText(noticeStr);

                new MaterialDialog.Builder(activity)
                        .theme(Theme.LIGHT)
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .customView(view, false)
                        .neutralText("退出")
                        .positiveColor(themeColor == 0 ? ContextCompat.getColor(activity, R.color.colorPrimary)
                                : themeColor)
                        .neutralColor(ContextCompat.getColor(activity, R.color.gray))
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                                callback.onFailure();
                            }
                        })
                        .positiveText("去设置")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                                //需要去设置页面
                                if (activity.getApplicationContext() != null) {
                                    Intent localIntent = new Intent(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package",
                                            activity.getApplicationContext().getPackageName(),
                                            null));
                                    activity.startActivity(localIntent);
                                }
                                callback.onFailure();
                            }
                        })
                        .show();

            } else {
                // 不禁止询问的话，弹框提示后重新请求权限
                retryGetPermissionCount++;
                View permissionRetryView = LayoutInflater.from(activity)
                        .inflate(R.layout.cun_permission_retry_view, null);
                if (themeColor != 0) {
                    permissionRetryView.findViewById(R.id.permission_retry_view_header_layout)
                            .setBackgroundColor(themeColor);
                }
                TextView textTv = (TextView) permissionRetryView
                        .findViewById(R.id.permission_retry_view_text_tv);
                textTv.setText(String.format("为了你安全正常使用" + appName + "需要您授权我们相应权限", appName));
                if (appSmallIconRes != 0) {
                    ImageView smallIcon = (ImageView) permissionRetryView
                            .findViewById(R.id.permission_app_small_icon);
                    smallIcon.setImageResource(appSmallIconRes);
                }
                new MaterialDialog.Builder(activity)
                        .theme(Theme.LIGHT)
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .customView(permissionRetryView, false)
                        .positiveText("去允许")
                        .positiveColor(themeColor == 0 ? ContextCompat.getColor(activity, R.color.colorPrimary)
                                : themeColor)
                        .neutralColor(ContextCompat.getColor(activity, R.color.gray))
                        .neutralText("退出")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                                // Re-runs the request; a further denial lands back in
                                // onPermissionDenied with the raised count.
                                checkDynamicPermissionAction(activity, callback);
                            }
                        })
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                                callback.onFailure();
                            }
                        })
                        .show();
            }
        } else {
            // Below 6.0 there is no runtime grant to retry, so a denial is reported as success.
            callback.onSuccess();
        }
    }

    //隐私政策弹框拒绝后的逻辑弹框
    private void onPolicyPermissionRefused(final Activity activity,
            final PermissionCheckCallback callback) {
        // Refusal chain: "查看协议" re-enters checkPermission, which shows the policy dialog again
        // because nothing was stored; "仍不同意" opens a second confirmation dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title("温馨提示")
                .content("若您不同意本隐私政策，很遗憾我们将无法为您提供服务")
                .negativeText("仍不同意")
                .negativeColor(ContextCompat.getColor(activity, R.color.gray))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                        // Second confirmation: exiting reports failure, while "再次查看" restarts the
                        // whole check.
                        new MaterialDialog.Builder(activity)
                                .theme(Theme.LIGHT)
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .title("亲，要不再想想")
                                .negativeText("退出应用")
                                .negativeColor(ContextCompat.getColor(activity, R.color.gray))
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                                        callback.onFailure();
                                    }
                                })
                                .positiveText("再次查看")
                                .positiveColor(
                                        themeColor == 0 ? ContextCompat
                                                .getColor(activity, R.color.colorPrimary)
                                                : themeColor)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                                        checkPermission(activity, callback);
                                    }
                                })
                                .show();
                    }
                })
                .positiveText("查看协议");
        builder.positiveColor(themeColor == 0 ? ContextCompat.getColor(activity, R.color.colorPrimary)
                : themeColor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                        checkPermission(activity, callback);
                    }
                }).show();
    }

    //所有权限都不需要再展示说明（已禁止询问）时返回 true，此时提示去设置页面打开权限
    private boolean shouldShowRequestPermissionRationale(Activity activity) {
        // True only if no permission in the group needs a rationale; an empty group also gives
        // true.
        boolean all = true;
        for (String permission : permissionGroup) {
            // Keeps calling the framework check for every permission, even after all turns false.
            all = all && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return all;
    }

    //回调 成功或者失败
    public interface PermissionCheckCallback {
        void onSuccess();

        void onFailure();
    }
}
