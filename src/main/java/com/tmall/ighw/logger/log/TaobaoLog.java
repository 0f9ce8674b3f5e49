/*
 * Forwards records to TLog asynchronously, tagging each with "module.subModule". Unlike AndroidLog
 * it adds no host tag or thread name. How a throwable is included depends on the level: it may be
 * passed whole, passed as its message in a separate argument, or appended to the text.
 */
package com.tmall.ighw.logger.log;

import android.text.TextUtils;

import com.taobao.tao.log.TLog;

public class TaobaoLog extends BaseLog {

    @Override
    public int getLogType() {
        return FLAG_TLOG;
    }
    @Override
    public boolean isSynchronous() {
        return false;//异步写入当前log处理相关任务
    }

    @Override
    public void handle(Object obj) {
        log((LogInfo)obj);
    }

    public void log(LogInfo logInfo) {
        // Example: module "net" with an empty sub-module gives "net"; if both are empty the tag is
        // "".
        String tag = this.buildTag(logInfo.getModule(), logInfo.getSubModule());
        // With no level, a throwable raises the record to error and is passed whole; otherwise the
        // record is written as debug.
        if (logInfo.getLevel() == null){
            if(logInfo.getThrowable() != null){
                TLog.loge(tag, logInfo.getMessage(), logInfo.getThrowable());
            }else {
                TLog.logd(tag, logInfo.getMessage());
            }
            return;
        }
        switch (logInfo.getLevel()){
            case INFO:
                // For info, debug, verbose and unlisted levels, only the throwable's message is
                // appended straight to the text with no separator. A null message appends "null".
                if(logInfo.getThrowable() != null){
                    TLog.logi(tag, logInfo.getMessage() + logInfo.getThrowable().getMessage());
                }else {
                    TLog.logi(tag, logInfo.getMessage());
                }
                break;
            case WARN:
                // Warn and error pass the throwable's message as a separate string argument
                // instead of concatenating it.
                if(logInfo.getThrowable() != null){
                    TLog.logw(tag, logInfo.getMessage(), logInfo.getThrowable().getMessage());
                }else {
                    TLog.logw(tag, logInfo.getMessage());
                }
                break;
            case DEBUG:
                if(logInfo.getThrowable() != null){
                    TLog.logd(tag, logInfo.getMessage() + logInfo.getThrowable().getMessage());
                }else {
                    TLog.logd(tag, logInfo.getMessage());
                }
                break;
            case ERROR:
                if(logInfo.getThrowable() != null){
                    TLog.loge(tag, logInfo.getMessage(), logInfo.getThrowable().getMessage());
                }else {
                    TLog.loge(tag, logInfo.getMessage());
                }
                break;
            case VERBOSE:
                if(logInfo.getThrowable() != null){
                    TLog.logv(tag, logInfo.getMessage() + logInfo.getThrowable().getMessage());
                }else {
                    TLog.logv(tag, logInfo.getMessage());
                }
                break;
            default:
                if(logInfo.getThrowable() != null){
                    TLog.logd(tag, logInfo.getMessage() + logInfo.getThrowable().getMessage());
                }else {
                    TLog.logd(tag, logInfo.getMessage());
                }
                break;
        }
    }

    /**
     * Joins with a dot only when both parts are present; empty parts are skipped, so the tag may
     * be empty.
     */
    private String buildTag(String tag, String subTag){
        StringBuffer tagFinal = new StringBuffer();
        boolean mainTag = false;
        if (!TextUtils.isEmpty(tag)) {
            tagFinal.append(tag);
            mainTag = true;
        }

        if (!TextUtils.isEmpty(subTag)) {
            if (mainTag) {
                tagFinal.append(".");
            }

            tagFinal.append(subTag);
        }
        return tagFinal.toString();
    }

}
