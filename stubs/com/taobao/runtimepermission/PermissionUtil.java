// Stand-in for the runtime-permission SDK (see README, stand-ins): a task runs its granted action
// at once when every permission is held, else asks for them through PermissionActivity.
package com.taobao.runtimepermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionUtil {

    static final Map<Integer, PermissionRequestTask> pending = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    private PermissionUtil() {
    }

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static final class PermissionRequestTask {
        private final Context context;
        private final String[] permissions;
        private Runnable granted;
        private Runnable denied;

        PermissionRequestTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequestTask setRationalStr(String rational) {
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            granted = task;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            denied = task;
            return this;
        }

        public void execute() {
            boolean all = true;
            for (String permission : permissions) {
                all &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (all) {
                finish(true);
                return;
            }
            int id = ids.incrementAndGet();
            pending.put(id, this);
            Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions)
                .putExtra(PermissionActivity.EXTRA_TASK, id);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        void finish(boolean allGranted) {
            Runnable task = allGranted ? granted : denied;
            if (task != null) {
                task.run();
            }
        }
    }
}
