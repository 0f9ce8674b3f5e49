/*
 * Implements the update-check service by handing each request to the UpdateDataSource singleton
 * with the caller's jumpSettings flag. The Context overload ignores its Context and delegates. The
 * delayed overload wraps the call in CheckUpdateTask and schedules it on the main thread after the
 * given delay.
 */
package com.alibaba.cun.assistant.work.update;

import android.content.Context;

import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;
import com.taobao.update.datasource.UpdateDataSource;

public class CunCheckUpdateServiceImpl implements CunCheckUpdateService {

    @Override
    public void checkUpdate(Context context, boolean jumpSettings) {
        this.checkUpdate(jumpSettings);
    }


    @Override
    public void checkUpdate(boolean jumpSettings) {
        Logger.d(MODULE,"checkUpdate", "start checking app update. isBackground = " + jumpSettings);
        UpdateDataSource.getInstance().startUpdate(jumpSettings, false);
    }


    @Override
    public void checkUpdate(boolean jumpSettings, int delay) {            //延迟检测升级
        ThreadPool.getInstance().runOnMainThread(new CheckUpdateTask(jumpSettings), delay);
    }

    /**
     * Captures the flag so that the deferred run passes the same value to startUpdate.
     */
    static class CheckUpdateTask implements Runnable {
        private final boolean jumpSettings;

        public CheckUpdateTask(boolean jumpSettings) {
            this.jumpSettings = jumpSettings;
        }

        @Override
        public void run() {
            UpdateDataSource.getInstance().startUpdate(jumpSettings, false);
        }
    }


}
