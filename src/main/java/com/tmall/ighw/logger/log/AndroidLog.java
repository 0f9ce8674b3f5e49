/*
 * Writes LogInfo records to logcat synchronously. The constructor settles a debuggable flag and a
 * host tag. log then picks the Log method by level and builds each tag from the host tag, the
 * thread name when debuggable, and the module and sub-module. Whether a record reaches it is
 * decided by BaseLog's filter under the logcat type flag.
 */
package com.tmall.ighw.logger.log;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.ighw.common.utility.AndroidUtils;

public class AndroidLog extends BaseLog {

    /**
     * Stays false when no value is passed and the lookup through the proxy throws.
     */
    private boolean debuggable;
    /**
     * Default host tag, kept when no tag is given and the app is not debuggable or the package
     * lookup fails.
     */
    private String tag = "LOGGER";

    @Override
    public int getLogType() {
        return FLAG_LOGCAT;
    }

    @Override
    public boolean isSynchronous() {
        return true;//同步写入当前log处理相关任务
    }

    @Override
    public void handle(Object obj) {
        log((LogInfo)obj);
    }

    /**
     * A null debuggable means it is detected from the application context. An empty tag is
     * replaced by the package name, but only when debuggable.
     */
    public AndroidLog(Boolean debuggable, String tag) {

        if (debuggable != null) {
            this.debuggable = debuggable;
        } else {
            try {
                this.debuggable = AndroidUtils.isDebuggable(ServiceProxyFactory.getProxy().getApplicationContext());
            } catch (Throwable throwable) {

            }
        }

        if (TextUtils.isEmpty(tag) && this.debuggable) {
            try {
                this.tag = ServiceProxyFactory.getProxy().getApplicationContext().getPackageName();
            } catch (Throwable throwable) {

            }
        } else if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }

    }

    /**
     * logInfo must be non-null. A null level and any unlisted level are both written as debug.
     */
    public void log(LogInfo logInfo) {
        if (logInfo.getLevel() == null){
            printDebug(this.buildTag(logInfo.getModule(), logInfo.getSubModule()), logInfo.getMessage(), logInfo.getThrowable());
            return;
        }
        switch (logInfo.getLevel()){
            case INFO:
                printInfo(this.buildTag(logInfo.getModule(), logInfo.getSubModule()), logInfo.getMessage(), logInfo.getThrowable());
                break;
            case WARN:
                printWarn(this.buildTag(logInfo.getModule(), logInfo.getSubModule()), logInfo.getMessage(), logInfo.getThrowable());
                break;
            case DEBUG:
                printDebug(this.buildTag(logInfo.getModule(), logInfo.getSubModule()), logInfo.getMessage(), logInfo.getThrowable());
                break;
            case ERROR:
                printError(this.buildTag(logInfo.getModule(), logInfo.getSubModule()), logInfo.getMessage(), logInfo.getThrowable());
                break;
            case VERBOSE:
                printVerbose(this.buildTag(logInfo.getModule(), logInfo.getSubModule()), logInfo.getMessage(), logInfo.getThrowable());
                break;
            default:
                printDebug(this.buildTag(logInfo.getModule(), logInfo.getSubModule()), logInfo.getMessage(), logInfo.getThrowable());
                break;
        }
    }

    // 组合为 "<tag>[(线程名)]_<module>.<subModule>"
    private String buildTag(String tag, String subTag){
        StringBuffer tagFinal = new StringBuffer();
        boolean mainTag = false;
        if (!TextUtils.isEmpty(tag)) {
            tagFinal.append(tag);
            mainTag = true;
        }

        if (!TextUtils.isEmpty(subTag)) {
            // The dot is added only when both parts exist, so a lone sub-module gets no leading
            // dot.
            if (mainTag) {
                tagFinal.append(".");
            }

            tagFinal.append(subTag);
        }

        String host = this.tag;
        if (this.debuggable) {
            host = String.format("%s(%s)", new Object[]{host, Thread.currentThread().getName()});
        }

        // Example: module "net", sub-module "http", host "LOGGER", thread "main" and debuggable
        // give "LOGGER(main)_net.http". With both parts empty the result is just "LOGGER(main)",
        // with no underscore.
        if (!TextUtils.isEmpty(tagFinal)) {
            tagFinal.insert(0, "_");
            tagFinal.insert(0, host);
        } else {
            tagFinal.insert(0, host);
        }

        return tagFinal.toString();
    }


    private void printDebug(String tag, String msg, Throwable throwable){
        Log.d(tag, msg, throwable);
    }

    private void printVerbose(String tag, String msg, Throwable throwable){
        Log.v(tag, msg, throwable);
    }

    private void printInfo(String tag, String msg, Throwable throwable){
        Log.i(tag, msg, throwable);
    }

    private void printWarn(String tag, String msg, Throwable throwable){
        Log.w(tag, msg);
    }

    private void printError(String tag, String msg, Throwable throwable){
        Log.e(tag, msg, throwable);
    }

}
