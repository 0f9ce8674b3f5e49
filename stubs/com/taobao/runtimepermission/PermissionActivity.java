// Stand-in for the runtime-permission SDK (see README, stand-ins): asks the system for the
// permissions of one PermissionUtil task and reports the answer to it.
package com.taobao.runtimepermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_TASK = "task";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        requestPermissions(permissions == null ? new String[0] : permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean all = true;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionUtil.PermissionRequestTask task = PermissionUtil.pending.remove(getIntent().getIntExtra(EXTRA_TASK, 0));
        finish();
        if (task != null) {
            task.finish(all);
        }
    }
}
