/*
 * Reports native-library load and config-update results as AppMonitor alarms under module
 * "SO_LOADER", and sends error records to BizErrorReporter. Load results are also echoed to logcat
 * through LogUtils.logDebugConsole. reportError takes the Application from ConfigManager, so it
 * does nothing before init has stored one.
 */
package com.taobao.soloader;

import android.app.Application;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.mtl.appmonitor.AppMonitor;

public class Monitor {

    public static final String MODULE = "SO_LOADER";

    public static final String monitorPoint_loadSo = "loadSo";
    public static final String monitorPoint_updateConfig = "updateConfig";

    public static void commitLoadSuccess(String soName) {
        LogUtils.logDebugConsole(soName + " success");
        commitSuccess(monitorPoint_loadSo, soName);
    }

    public static void commitLoadFailure(String so, String error, String error_msg) {
        LogUtils.logDebugConsole(so + " failed " + error_msg);
        commitFail(monitorPoint_loadSo, so, error, error_msg);
    }
    public static void commitUpdateSuccess(String arg) {
        commitSuccess(monitorPoint_updateConfig, arg);
    }

    public static void commitUpdateFailure(String arg, String error, String error_msg) {
        commitFail(monitorPoint_updateConfig, arg, error, error_msg);
    }

    private static void commitSuccess(String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(MODULE,
                monitorPoint,
                arg
        );
    }

    private static void commitFail(String monitorPoint, String arg, String error, String error_msg) {
        AppMonitor.Alarm.commitFail(MODULE,
                monitorPoint,
                arg,
                error,
                error_msg
        );
    }

    /**
     * Ignores its argument.
     */
    public static void doNothing(String message) {

    }

    public static void reportError(SoLoaderConstants.SoLoaderError error, Throwable t) {
        Application application = ConfigManager.getInstance().getApplication();
        // Before ConfigManager.init has stored an Application, errors are dropped.
        if (null == application) {
            return;
        }
        //分组名称"SO_LOADER"，按内容聚合
        BizErrorModule biz = new BizErrorModule();
        biz.businessType = MODULE;
        // Reports are grouped by content, with the numeric error code sent as text and msg as the
        // detail.
        biz.aggregationType = AggregationType.CONTENT;
        biz.exceptionCode = String.valueOf(error.errorCode);
        biz.exceptionDetail = error.msg;
        biz.thread = Thread.currentThread();
        if (t != null) {
            biz.throwable = t;
        }
        BizErrorReporter.getInstance().send(application, biz);
    }
}
