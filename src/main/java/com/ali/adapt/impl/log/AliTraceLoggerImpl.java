/*
 * Implements the trace logger by sending each level to the matching TLog static method, with the
 * message and the varargs passed through unchanged.
 */
package com.ali.adapt.impl.log;

import android.text.TextUtils;

import com.ali.adapt.api.log.AliTraceLogger;
import com.taobao.tao.log.TLog;

class AliTraceLoggerImpl implements AliTraceLogger {

   @Override
  public void info(String msg, String... args) {
    TLog.logi(msg,  args);
  }

  @Override
  public void verbose(String msg, String... args) {
    TLog.logv(msg,  args);
  }

  @Override
  public void debug(String msg, String... args) {
    TLog.logd(msg,  args);
  }

  @Override
  public void warn(String msg, String... args) {
    TLog.logw(msg,  args);
  }

  @Override
  public void warnWithThrowable(String msg, Throwable t) {
    // The throwable's own message becomes the single log argument, and the throwable is passed
    // alongside it.
    TLog.logw(msg,  t.getMessage(),  t);
  }

  @Override
  public void error(String msg, String... args) {
    TLog.loge(msg, args);
  }

  @Override
  public void errorWithThrowable(String msg, Throwable t) {
    TLog.loge(msg, t.getMessage(), t);
  }

  @Override
  public void errorWithDetails(String msg, Throwable t, String... args) {
    // The varargs are joined with commas into one string, so args ("a", "b") are logged as "a,b"
    // next to the throwable.
    TLog.loge(msg, TextUtils.join(",", args), t);
  }
}
