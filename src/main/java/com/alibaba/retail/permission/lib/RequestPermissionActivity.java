/*
 * Runs a runtime permission request for names passed in the intent and reports the outcome.
 * startRequestPermission packs the array as an extra and starts the activity in a new task.
 * onCreate reads the array back and requests it with code 123, finishing at once when it is null
 * or empty. onRequestPermissionsResult splits the results into granted and denied lists, hands
 * both to the callback held by the PermissionCheck singleton, and finishes.
 */
package com.alibaba.retail.permission.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionActivity extends AppCompatActivity {

    private static final String REQUEST_PERMISSION = "requestPermissions";

    public static void startRequestPermission(Context context, String[] permissions) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        // NEW_TASK lets the activity start from a context that is not an Activity, such as the one
        // PermissionCheck receives.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(REQUEST_PERMISSION, permissions);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_h_h);
        Log.d(PermissionCheck.TAG, "RequestPermissionActivity onCreate");
        String[] permissions = getIntent().getStringArrayExtra(REQUEST_PERMISSION);
        if (permissions == null||permissions.length == 0){
            finish();
            return;
        }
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       if (requestCode == 123) {
            RequestCallBack callBack = PermissionCheck.getInstance().getCallBack();
            if (null != callBack) {
                List<String> permissionGranted = new ArrayList<>();
                List<String> permissionDenied = new ArrayList<>();
                // permissions and grantResults are parallel arrays. For example, [CAMERA,
                // LOCATION] with [GRANTED, DENIED] gives granted=[CAMERA] and denied=[LOCATION].
                // An empty grantResults yields two empty lists.
                for (int i = 0; i < grantResults.length; i++) {
                    int r = grantResults[i];
                    if (r == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted.add(permissions[i]);
                    } else {
                        permissionDenied.add(permissions[i]);
                    }
                }
                // Both methods are called, granted first, even when one of the lists is empty.
                callBack.onPermissionGranted(permissionGranted);
                callBack.onPermissionDenied(permissionDenied);
            }else{
                Log.d(PermissionCheck.TAG, "callBack == null") ;
            }
            // Finish runs whether or not a callback was registered.
            finish();
        }
    }
}
