/*
 * Thin service implementation that forwards both shortcut variants unchanged to
 * DeskTopShortCutUtil. It keeps no state of its own.
 */
package com.taobao.cun.bundle.foundation.shortcut;

import android.app.Activity;
import android.content.Context;

public class ShortCutServiceImpl implements ShortCutService{


  @Override
  public void addDeskTopShortCut(Context ctx, String shortCutName, String targetUrl, String iconPath) {
    // The route-based variant; the icon argument is a path, not a resource id.
    DeskTopShortCutUtil.addShortCut(ctx, shortCutName, targetUrl, iconPath);
  }

  @Override
  public void addDeskTopShortCut(Context ctx, String shortCutName, int icon, Class<? extends Activity> targetClass) {
    DeskTopShortCutUtil.addShortCut(ctx, shortCutName, icon, targetClass);
  }
}
