/*
 * Deprecated plugin base that reports version 1 unless a subclass overrides getVersion with a
 * value of at least 1.
 */
package com.tmall.ighw.wc.plugins;

import android.support.annotation.IntRange;
import android.taobao.windvane.jsbridge.WVApiPlugin;

@Deprecated
public abstract class VersionPlugin extends WVApiPlugin {

  @IntRange(from = 1)
  public int getVersion(){
    return 1;
  }

}
