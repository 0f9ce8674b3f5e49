/*
 * Bundle activator that, after the base start logic, enables the Motu crash reporter for the
 * application, with ANR capture, thread dumps and log collection set from the app's debug and
 * release modes. The reporter is identified by the app key with "@android" appended, plus the raw
 * app key, version name and TTID.
 */
package com.taobao.cun.bundle.foundation.trace;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

@BundleActivator
public class CrashReportActivator extends IniBundleActivator {

    @Override
    public void selfStart(Map<String, Object> extraInfo) {
        super.selfStart(extraInfo);
        initCrashReporter();
    }

    private void initCrashReporter(){
        ReporterConfigure reporterConfigure = new ReporterConfigure();
        reporterConfigure.setEnableDebug(CunAppContext.isDebugMode());

        // 正式环境下，采集系统日志
        reporterConfigure.setEnableDumpSysLog(CunAppContext.isReleaseMode());
        reporterConfigure.setEnableDumpRadioLog(true);
        reporterConfigure.setEnableDumpEventsLog(true);

        // 开启ANR捕获及All Thread Stack Dump
        reporterConfigure.setEnableCatchANRException(true);
        // Only main-thread ANRs are captured, yet each report dumps the stacks of all threads.
        reporterConfigure.setEnableANRMainThreadOnly(true);
        reporterConfigure.setEnableDumpAllThread(true);

        reporterConfigure.enableDeduplication = false;
        reporterConfigure.isCloseMainLooperSampling = true;

        String appKey = CunAppContext.getAppKey();

        MotuCrashReporter.getInstance().enable(CunAppContext.getApplication(),
                appKey + "@android",
                appKey,
                CunAppContext.getVersionName(),
                CunAppContext.getTTID(), null,
                reporterConfigure);
    }
}
