/*
 * Stand-in for the outside common library's logger service ("common_logger"): the members the
 * app's logger implements.
 */
package com.alibaba.android.common;

public interface ILogger {
    void logd(String tag, String args);

    void logi(String tag, String args);

    void logw(String tag, String args);

    void loge(String tag, String args);

    void loge(String tag, String args, Exception e);
}
