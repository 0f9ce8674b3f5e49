/*
 * Implements a remote debug log by relaying each verbose, debug, info, warning and error call,
 * with its sub-category and message, state or throwable arguments, to a log service obtained once
 * in the constructor. When that service is absent, every method returns without logging, so
 * callers need no null checks of their own. Each method delegates to the service method of the
 * same name and arity without changing its arguments.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.AliLogInterface;
import com.taobao.android.AliLogServiceFetcher;
import com.taobao.android.dinamic.log.IDinamicRemoteDebugLog;

public class RemoteLogImpl implements IDinamicRemoteDebugLog {
    /**
     * Assigned only in the constructor, so whether it is null decides once, for all methods,
     * whether anything is logged.
     */
    private AliLogInterface aliLogInterface;

    public RemoteLogImpl(){
        // A null return is tolerated: each method below checks for it before delegating.
        aliLogInterface = AliLogServiceFetcher.a();
    }

    @Override
    public void logv(String subCategory, String... message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logv(subCategory, message);
    }

    @Override
    public void logd(String subCategory, String... message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logd(subCategory, message);
    }

    @Override
    public void logi(String subCategory, String... message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logi(subCategory, message);
    }

    @Override
    public void logw(String subCategory, String... message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logw(subCategory, message);
    }

    @Override
    public void loge(String subCategory, String... message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.loge(subCategory, message);
    }

    @Override
    public void logv(String subCategory, String stateEnum) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logv(subCategory, stateEnum);
    }

    @Override
    public void logd(String subCategory, String stateEnum) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logd(subCategory, stateEnum);
    }

    @Override
    public void logi(String subCategory, String stateEnum) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logi(subCategory, stateEnum);
    }

    @Override
    public void logw(String subCategory, String stateEnum) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logw(subCategory, stateEnum);
    }

    @Override
    public void loge(String subCategory, String stateEnum) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.loge(subCategory, stateEnum);
    }

    @Override
    public void logv(String subCategory, String stateEnum, String message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logv(subCategory, stateEnum, message);
    }

    @Override
    public void logd(String subCategory, String stateEnum, String message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logd(subCategory, stateEnum, message);
    }

    @Override
    public void logi(String subCategory, String stateEnum, String message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logi(subCategory, stateEnum, message);
    }

    @Override
    public void logw(String subCategory, String stateEnum, String message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logw(subCategory, stateEnum, message);
    }

    @Override
    public void loge(String subCategory, String stateEnum, String message) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.loge(subCategory, stateEnum, message);
    }

    @Override
    public void logw(String subCategory, String stateEnum, Throwable e) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.logw(subCategory, stateEnum, e);
    }

    @Override
    public void loge(String subCategory, String stateEnum, Throwable e) {
        if(aliLogInterface == null){
            return;
        }
        aliLogInterface.loge(subCategory, stateEnum, e);
    }
}
