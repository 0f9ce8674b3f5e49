/*
 * Singleton that checks and requests Android runtime permissions. check consults the
 * "pre_permission" string array and, if any entry there is not granted, installs the
 * Instrumentation hook through Hooker; GetPrePermissionActivity later turns that hook off.
 * requestPermission stores the caller's RequestCallBack in the singleton and answers at once when
 * nothing needs asking. Otherwise it launches RequestPermissionActivity, which reads the stored
 * callback back through getCallBack. Only one callback is held, so a second request made before
 * the first completes replaces it.
 */
package com.alibaba.retail.permission.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.retail.permission.lib.hook.Hooker;
import com.tmall.ighw.common.utility.AndroidUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionCheck {
    public static final String TAG = "ighwPermission";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static PermissionCheck pManager = new PermissionCheck();

    /**
     * Set by each requestPermission call, even to null, and read by RequestPermissionActivity when
     * results arrive; nothing clears it afterwards.
     */
    private RequestCallBack requestCallBack;

    public static PermissionCheck getInstance() {
        return pManager;
    }

    protected RequestCallBack getCallBack(){
        return  requestCallBack;
    }

    public void check(Context context){
        if (getPreResPermission(context)){
            Log.d(TAG, "has all Permission,not be hook , running down") ;
        }else{
            //hook Instrumentation
            Hooker.hookInstrumentation(context);
        }
    }
    /**
     * Returns true when the array is missing or empty, or when every listed permission passes
     * checkSelfPermission. A permission whose check throws is printed and skipped, so it does not
     * turn the result false.
     */
    public boolean getPreResPermission(Context context) {
        Log.d(TAG, "PManager getPreResPermission") ;
        // Below API 23 every permission is reported as granted without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String[] permissions = ResUtil.getStringArray(context,"pre_permission");
        if (permissions == null||permissions.length == 0){
           return  true;
       }
        boolean isAllGranted = true;
        // 2、逐条判断申请的权限是否已被允许
        for (String s : permissions) {
            try {
                if (context.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (isAllGranted){
            Log.d(TAG, "所有权限都已经获取到") ;
        }else{
            Log.d(TAG, "存在没有获取的权限") ;
        }
        return isAllGranted;
    }


    /**
     * Runs only in the main process, whose name equals the package name. There it schedules
     * GetPrePermissionActivity through an AlarmManager PendingIntent firing 200 ms ahead.
     */
    private  void start(Context context){
        String currentProcessName = AndroidUtils.getProcessName(context);
        Log.d(TAG, "currentProcessName："+currentProcessName) ;
        if (context.getPackageName().equals(currentProcessName) ) {
            Intent intent = new Intent (context , GetPrePermissionActivity.class) ;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
            PendingIntent  restartIntent = PendingIntent.getActivity(
                    context,
                    123456,
                    intent,Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // set is used with RTC_WAKEUP before KitKat, and setExact with RTC from KitKat on,
            // because set may be deferred on those versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mgr.set(AlarmManager.RTC_WAKEUP,  System.currentTimeMillis() + 200,   restartIntent);
            }else{
                mgr.setExact(AlarmManager.RTC,  System.currentTimeMillis() + 200,
                        restartIntent);
            }
        }
        // Processes whose name contains TAG are spared. killProcess is followed by System.exit,
        // and the "end" log line is not expected to run.
        if (!TextUtils.isEmpty(currentProcessName) && !currentProcessName.contains(TAG)) {
            Log.d(TAG, "start") ;
            android.os.Process.killProcess(android.os.Process.myPid());
            System. exit( 0 );
            Log.d(TAG, "end") ;

        }
    }

    /**
     * A null or empty array calls onPermissionGranted with an empty list. On API 23 and above, an
     * all-granted array is reported straight back; otherwise the request goes to
     * RequestPermissionActivity. Below API 23 every name is reported granted. onPermissionDenied
     * is not called from this method.
     */
    public void requestPermission(Context context, String[] permissions, RequestCallBack requestCallBack) {
        this.requestCallBack = requestCallBack;
        if (permissions == null|| permissions.length == 0){
            if (null != requestCallBack) {
                requestCallBack.onPermissionGranted(new ArrayList<>());
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllGranted = true;
            // 2、逐条判断申请的权限是否已被允许
            for (String s : permissions) {
                try {
                    if (context.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (isAllGranted){
                Log.d(TAG, "所有权限都已经获取到") ;
                if (null != requestCallBack) {
                    requestCallBack.onPermissionGranted(Arrays.asList(permissions));
                }
            }else{
                Log.d(TAG, "存在没有获取的权限") ;
                // Results arrive later in RequestPermissionActivity, through the callback stored
                // at the top of this method.
                RequestPermissionActivity.startRequestPermission(context,permissions);
            }
        } else {
            if (null != requestCallBack) {
                requestCallBack.onPermissionGranted(Arrays.asList(permissions));
            }
        }

    }
}
