/*
 * Startup task that initializes the device-serial provider and AtmClient without the app calling
 * init itself. The Task annotation runs it asynchronously in processes whose name is letters and
 * dots, optionally followed by :sub_display or by :wml and one digit.
 */
package com.tmall.atm.atmopen;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.ighw.devicesn.DeviceSnOffer;
import com.tmall.ighw.wireless.task.annotations.Task;

/**
 * 用于 atmopen 自动初始化
 *
 */
@Task(priority = 4, jobName = "atm_init_task", processPattern = "[a-zA-Z.]+(:sub_display|:wml\\d)?", async = true)
public class AutoInitRunnable implements Runnable {

    private Context context;

    @Override
    public void run() {
        // A context given through setContext takes precedence; otherwise the application context
        // comes from ServiceProxyFactory when a proxy is available.
        if (context == null && ServiceProxyFactory.getProxy() != null) {
            context = ServiceProxyFactory.getProxy().getApplicationContext();
        }
        if (context != null) {
            DeviceSnOffer.getInstance().init(context);
            String packageName = context.getPackageName();
            // The package named here skips AtmClient setup. Any other package gets initFull with
            // the plugin and header injection on, appType 0 and no version.
            if (packageName.equals("com.tmall.atm")) {
                Log.d("AutoInitRunnable", "this application is com.tmall.atm , atmopen modle do without init");
            } else {
                /**
                 * @param context App的某个Context
                 * @param registerWvPlugin 是否注册WindVane插件（非h5 容器应该写false）
                 * @param enableHttpHeaderInject 是否启动http 协议注入Header
                 */
                AtmClient.getInstance().initFull(context, true, true, 0, null);
            }
        } else {
            Log.d("AutoInitRunnable", "application is null,AtmClient not init");
        }
    }

    public void setContext(Application application) {
        context = application;
    }
}
