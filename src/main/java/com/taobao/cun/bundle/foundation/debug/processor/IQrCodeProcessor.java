/*
 * Contract through which QR code content of a given type, currently only WEBVIEW, is handed to an
 * implementation along with a Context.
 */
package com.taobao.cun.bundle.foundation.debug.processor;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Keep
public interface IQrCodeProcessor {
  enum QrCodeType {
    WEBVIEW,
  }

  /**
   * 执行二维码
   * @param content
   * @return true 表示已处理，false 表示处理失败或者类型不支持
   */
  boolean processQrCode(@NonNull Context context, @NonNull QrCodeType type, @Nullable String content);
}
