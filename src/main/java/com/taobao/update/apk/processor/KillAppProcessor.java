/*
 * Kills the app one second after execute, but only when the update context says the user should be
 * reminded immediately. The kill runs on the main looper: child processes first, then the current
 * process.
 */
package com.taobao.update.apk.processor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskContext;
import com.taobao.update.utils.UpdateUtils;

public class KillAppProcessor implements Processor {

    @Override
    public void execute(TaskContext context) {
        killAppDelayed((ApkUpdateContext)context);
    }

    public void killAppDelayed(final ApkUpdateContext context) {
        // When no immediate reminder is due, nothing is scheduled and the app keeps running.
        if(context.shouldRemindImmediately()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Child processes go first because nothing after killProcess on the own pid
                    // gets to run.
                    UpdateUtils.killChildProcesses(context.context);
                    int pid = android.os.Process.myPid();
                    Log.d("Updater", "atlas killprocess:" + pid);
                    android.os.Process.killProcess(pid);
                }
            }, 1000);
        }
    }

}
