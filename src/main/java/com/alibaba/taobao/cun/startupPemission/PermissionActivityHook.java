/*
 * Activity lifecycle listener that, when the activity being created is the runtime-permission
 * library's PermissionActivity, puts READ_PHONE_STATE at the front of the permission array that
 * activity got in its intent. DynamicPermissionManager registers it while a request runs and
 * unregisters it once the request is granted or denied.
 */
package com.alibaba.taobao.cun.startupPemission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.runtimepermission.PermissionActivity;

public class PermissionActivityHook implements Application.ActivityLifecycleCallbacks {

    /**
     * Intent extra key under which the permission array is read and written back.
     */
    private static final String E_K_PERMISSION = "permissions";

    //在权限页面创建时，把读取手机状态权限插到请求列表的最前面
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // Matches on class name, so only that exact class is touched, not subclasses.
            if (activity != null && activity.getClass().getName()
                    .equals(PermissionActivity.class.getName())) {

                String[] permissions = activity.getIntent()
                        .getStringArrayExtra(E_K_PERMISSION);
                if (permissions != null && permissions.length > 0) {
                    // Example: ["WRITE_EXTERNAL_STORAGE"] becomes [READ_PHONE_STATE,
                    // WRITE_EXTERNAL_STORAGE]; a null or empty extra is left as it is.
                    String[] permissionsTemp = new String[permissions.length + 1];
                    permissionsTemp[0] = Manifest.permission.READ_PHONE_STATE;
                    System.arraycopy(permissions, 0, permissionsTemp, 1, permissions.length);
                    activity.getIntent().putExtra(E_K_PERMISSION, permissionsTemp);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The other lifecycle events need no handling.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
