// Stand-in for the app update SDK (see README, stand-ins): init keeps the settings, sets up the
// runtime (context, confirm dialog, toast, thread executor) and, with autoStart, starts a check
// after the configured delay.
package com.taobao.update;

import android.app.Application;

import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.impl.ThreadExecutorImpl;
import com.taobao.update.adapter.impl.UIConfirmImpl;
import com.taobao.update.adapter.impl.UIToastImpl;
import com.taobao.update.activitymanager.ActivityStackManager;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.framework.UpdateRuntime;

public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Config config, boolean registerActivityStack) {
        Application app = (Application) config.context.getApplicationContext();
        UIConfirmImpl.sClickbg2Exit = config.clickBackViewExitDialog;
        UIConfirm confirm;
        try {
            confirm = config.uiConfirmClass == null ? new UIConfirmImpl()
                    : (UIConfirm) config.uiConfirmClass.newInstance();
        } catch (ReflectiveOperationException e) {
            confirm = new UIConfirmImpl();
        }
        UpdateRuntime.init(app, config, confirm, new UIToastImpl(), new ThreadExecutorImpl());
        if (registerActivityStack) {
            ActivityStackManager.getInstance().register(app);
        }
        if (config.autoStart) {
            UpdateRuntime.getThreadExecutor().delayExecute(new Runnable() {
                @Override
                public void run() {
                    UpdateDataSource.getInstance().startUpdate(true, false);
                }
            }, (int) config.delayedStartTime);
        }
    }
}
