/*
 * Turns LogInfo records into LogItem entries and submits them to TrackLogManager, synchronously.
 * log maps the level to a one-letter code. Each helper adds the stack trace as a second content
 * entry when a throwable is present, and send stamps the item with the current time, business id
 * and name, and process and thread ids.
 */
package com.tmall.ighw.logger.log;

import com.tmall.ighw.common.utility.CommonUtils;
import com.tmall.ighw.tracklog.TrackLogManager;
import com.tmall.ighw.tracklog.env.BizData;
import com.tmall.ighw.tracklog.log.LogItem;

public class SlsLog extends BaseLog {

    @Override
    public int getLogType() {
        return FLAG_SLS_LOG;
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
     * Content is varargs, so each item carries one or two strings: the message, then the stack
     * trace if any. The literal fields and nulls go to LogItem as given; time, pid and tid are
     * read when send runs.
     */
    private static void send(String module, String subModule, String level, String... content) {
        LogItem item = new LogItem(System.currentTimeMillis(), module, subModule, "0", null, null, "T", "0", BizData.getInstance().getBizId(), BizData.getInstance().getBizName(), null, "log", level, String.valueOf(android.os.Process.myPid()), String.valueOf(android.os.Process.myTid()), content);
        TrackLogManager.getInstance().submitLog(item);
    }

    /**
     * Null and unlisted levels become "d". Example: ERROR with an exception yields level "e" and
     * the content message plus the stack trace string.
     */
    public void log(LogInfo logInfo) {
        if (logInfo.getLevel() == null){
            logDebug(logInfo.getModule(), logInfo.getSubModule(), logInfo.getMessage(), logInfo.getThrowable());
            return;
        }
        switch (logInfo.getLevel()){
            case INFO:
                logInfo(logInfo.getModule(), logInfo.getSubModule(), logInfo.getMessage(), logInfo.getThrowable());
                break;
            case WARN:
                logWarn(logInfo.getModule(), logInfo.getSubModule(), logInfo.getMessage(), logInfo.getThrowable());
                break;
            case DEBUG:
                logDebug(logInfo.getModule(), logInfo.getSubModule(), logInfo.getMessage(), logInfo.getThrowable());
                break;
            case ERROR:
                logError(logInfo.getModule(), logInfo.getSubModule(), logInfo.getMessage(), logInfo.getThrowable());
                break;
            case VERBOSE:
                logVerbose(logInfo.getModule(), logInfo.getSubModule(), logInfo.getMessage(), logInfo.getThrowable());
                break;
            default:
                logDebug(logInfo.getModule(), logInfo.getSubModule(), logInfo.getMessage(), logInfo.getThrowable());
                break;
        }
    }

    /**
     * The five helpers differ only in the level letter they pass to send.
     */
    private void logDebug(String module, String subModule, String message, Throwable throwable){
        if(throwable != null){
            send(module, subModule, "d", message, CommonUtils.getStackTraceString(throwable));
        }else{
            send(module, subModule, "d", message);
        }
    }

    private void logVerbose(String module, String subModule, String message, Throwable throwable){
        if(throwable != null){
            send(module, subModule, "v", message, CommonUtils.getStackTraceString(throwable));
        }else{
            send(module, subModule, "v", message);
        }
    }

    private void logInfo(String module, String subModule, String message, Throwable throwable){
        if(throwable != null){
            send(module, subModule, "i", message, CommonUtils.getStackTraceString(throwable));
        }else{
            send(module, subModule, "i", message);
        }
    }

    private void logWarn(String module, String subModule, String message, Throwable throwable){
        if(throwable != null){
            send(module, subModule, "w", message, CommonUtils.getStackTraceString(throwable));
        }else{
            send(module, subModule, "w", message);
        }
    }

    private void logError(String module, String subModule, String message, Throwable throwable){
        if(throwable != null){
            send(module, subModule, "e", message, CommonUtils.getStackTraceString(throwable));
        }else{
            send(module, subModule, "e", message);
        }
    }
}
