/*
 * Adapts two logging interfaces onto the static methods of the ighw logger, so code that looks up
 * a logger through the service proxy writes to one sink. The one-letter methods d, i, v, w and e
 * forward to logd, logi, logw and loge. Those four call the matching static level method with the
 * fixed first argument "Logger", then the tag and the message. Of the methods taking an exception,
 * only e with a Throwable and loge with an Exception pass it on to the static error call.
 */
package com.alibaba.retail.lsyiot;

import com.alibaba.android.common.ILogger;
import com.alibaba.retail.mobile.wrapper.LogService;

public class Logger implements ILogger, LogService {
    @Override
    public void d(String category, String target) {
        logd(category, target);
    }

    @Override
    public void d(String category, String target, Throwable e) {
        logd(category, target);
    }

    @Override
    public void e(String category, String target) {
        loge(category, target);
    }

    @Override
    public void e(String category, String target, Throwable e) {
        // Calls the static error method directly rather than going through loge, because loge's
        // exception overload takes an Exception and this parameter is a Throwable.
        com.tmall.ighw.logger.Logger.error("Logger", category, target, e);
    }

    @Override
    public void event(String pageName, String eventID, int gmtCome, String arg1, String arg2, String arg3, String args) {
        com.tmall.ighw.logger.Logger.utEvent(pageName, eventID, gmtCome, arg1, arg2, arg3, null);
    }

    @Override
    public void i(String category, String target) {
        logi(category, target);
    }

    @Override
    public void v(String category, String target) {
        logw(category, target);
    }

    @Override
    public void w(String category, String target) {
        logw(category, target);
    }

    @Override
    public void w(String category, String target, Throwable e) {
        logw(category, target);
    }

    @Override
    public void logd(String tag, String args) {
        com.tmall.ighw.logger.Logger.debug("Logger", tag, args);
    }

    @Override
    public void logi(String tag, String args) {
        com.tmall.ighw.logger.Logger.info("Logger", tag, args);
    }

    @Override
    public void logw(String tag, String args) {
        com.tmall.ighw.logger.Logger.warn("Logger", tag, args);
    }

    @Override
    public void loge(String tag, String args) {
        com.tmall.ighw.logger.Logger.error("Logger", tag, args);
    }

    @Override
    public void loge(String tag, String args, Exception e) {
        com.tmall.ighw.logger.Logger.error("Logger", tag, args, e);
    }
}
