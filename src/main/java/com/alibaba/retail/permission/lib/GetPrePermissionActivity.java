/*
 * Asks at startup for the permissions listed in the app's "pre_permission" string-array resource.
 * onCreate reads that array and requests all of it with request code 123; when the array is
 * missing or empty it turns the Hooker off and finishes at once. onRequestPermissionsResult does
 * the same disable-and-finish when every result is granted. Otherwise a non-cancelable dialog
 * offers either the app's system settings page or killing the process.
 */
package com.alibaba.retail.permission.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.ActivityCompat;

import com.alibaba.retail.permission.lib.hook.Hooker;

public class GetPrePermissionActivity extends AppCompatActivity {

    /**
     * Resource names looked up through ResUtil; the refuse hint is optional and has a built-in
     * fallback.
     */
    private static final String PRE_PERMISSION = "pre_permission";
    private static final String PRE_PERMISSION_REFUSE_HINT = "pre_permission_refuse_hint";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_h_h);
        Log.d(PermissionCheck.TAG, "RequestPermissionActivity onCreate");
        // ResUtil returns null when no array with this name exists, which leads to the early exit
        // below.
        String[] permissions = ResUtil.getStringArray(this,PRE_PERMISSION);
        if (permissions == null||permissions.length == 0){
            restartApplication();
            finish();
            return;
        }
        // The code 123 must match the check in onRequestPermissionsResult, because results with
        // any other code are ignored.
        ActivityCompat.requestPermissions(this, permissions, 123);

    }

    @Override
    protected void onDestroy() {
        Log.d(PermissionCheck.TAG, " RequestPermissionActivity  onDestroy");
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(PermissionCheck.TAG, " RequestPermissionActivity  onStart");
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(PermissionCheck.TAG, " RequestPermissionActivity  onResume");

    }

    /**
     * Turns the Hooker off both through disableHook and by clearing its static enable flag; each
     * caller finishes the activity right after.
     */
    public void restartApplication(){
        Hooker.disableHook(this);
        Hooker.enable = false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // An empty grantResults array leaves this true, so it is treated as all granted.
            boolean isAllAccepted = true;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    isAllAccepted = false;
                    break;
                }
            }
            if (isAllAccepted) {
                restartApplication();
                finish();
            } else {
                showDialog();
                return;
            }
        }
    }
    /**
     * Non-cancelable, so the user has to pick one of the two buttons; the message falls back to
     * the built-in text when the pre_permission_refuse_hint string is absent or empty.
     */
    private void showDialog(){
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("提示");
        build.setCancelable(false);
        String message = ResUtil.getStringValue(this, PRE_PERMISSION_REFUSE_HINT);
        if (TextUtils.isEmpty(message)){
            message = "检测到存在没有赋予的权限，将导致应用无法使用，若您已经勾选不再提示，请到系统设置里开启该应用的所有权限。";
        }
        build.setMessage(message);
        build.setPositiveButton("跳转", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转应用权限设置页面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI with this app's package name selects this app's details page
                // in system settings.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                // Finishes without calling restartApplication, so the Hooker stays enabled on this
                // path.
                finish();
            }
        });
        build.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                // Finish is requested first, then the process is killed outright, so nothing after
                // this line runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        build.show();
    }
}
