/*
 * Forwards each log level and overload to the log service fetched once when the instance is
 * created. If that service is null, every method returns without logging for the life of the
 * instance, because the field is never reassigned. The varargs, single-string, title-and-content
 * and throwable overloads each pass their arguments unchanged to the service method of the same
 * name.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.AliLogInterface;
import com.taobao.android.AliLogServiceFetcher;
import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;

public class DXRemoteLogImpl implements IDXRemoteDebugLog {
    /**
     * Fetched per instance at construction, not per call, so a service that becomes available
     * later is not picked up.
     */
    private AliLogInterface logService = AliLogServiceFetcher.getLogService();

    /**
     * The varargs array goes to the service as is; called with no content it is an empty array.
     */
    @Override
    public void logv(String module, String... content) {
        // Each method repeats this null check before forwarding.
        if(logService == null){
            return;
        }
        logService.logv(module, content);
    }

    @Override
    public void logd(String module, String... content) {
        if(logService == null){
            return;
        }
        logService.logd(module, content);
    }

    @Override
    public void logi(String module, String... content) {
        if(logService == null){
            return;
        }
        logService.logi(module, content);
    }

    @Override
    public void logw(String module, String... content) {
        if(logService == null){
            return;
        }
        logService.logw(module, content);
    }

    @Override
    public void loge(String module, String... content) {
        if(logService == null){
            return;
        }
        logService.loge(module, content);
    }

    /**
     * A call with exactly one content string binds to this overload, not the varargs one, since
     * Java prefers non-varargs matches.
     */
    @Override
    public void logv(String module, String content) {
        if(logService == null){
            return;
        }
        logService.logv(module, content);
    }

    @Override
    public void logd(String module, String content) {
        if(logService == null){
            return;
        }
        logService.logd(module, content);
    }

    @Override
    public void logi(String module, String content) {
        if(logService == null){
            return;
        }
        logService.logi(module, content);
    }

    @Override
    public void logw(String module, String content) {
        if(logService == null){
            return;
        }
        logService.logw(module, content);
    }

    @Override
    public void loge(String module, String content) {
        if(logService == null){
            return;
        }
        logService.loge(module, content);
    }

    /**
     * With two strings after the module, this title-and-content overload wins over varargs for the
     * same reason.
     */
    @Override
    public void logv(String module, String title, String content) {
        if(logService == null){
            return;
        }
        logService.logv(module, title, content);
    }

    @Override
    public void logd(String module, String title, String content) {
        if(logService == null){
            return;
        }
        logService.logd(module, title, content);
    }

    @Override
    public void logi(String module, String title, String content) {
        if(logService == null){
            return;
        }
        logService.logi(module, title, content);
    }

    @Override
    public void logw(String module, String title, String content) {
        if(logService == null){
            return;
        }
        logService.logw(module, title, content);
    }

    @Override
    public void loge(String module, String title, String content) {
        if(logService == null){
            return;
        }
        logService.loge(module, title, content);
    }

    /**
     * Only the warning and error levels take a Throwable.
     */
    @Override
    public void logw(String module, String content, Throwable t) {
        if(logService == null){
            return;
        }
        logService.logw(module, content, t);
    }

    /**
     * Same as the warning overload above, at error level.
     */
    @Override
    public void loge(String module, String content, Throwable t) {
        if(logService == null){
            return;
        }
        logService.loge(module, content, t);
    }
}
