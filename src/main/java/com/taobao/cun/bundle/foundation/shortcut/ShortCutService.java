/*
 * Contract for creating desktop shortcuts. One variant targets a router URL with an icon path, the
 * other a concrete Activity class with an icon resource id.
 */
package com.taobao.cun.bundle.foundation.shortcut;

import android.app.Activity;
import android.content.Context;

public interface ShortCutService {

	/**
	 * @Description: 创建桌面快捷方式(路由跳转)
	 */
  void addDeskTopShortCut(Context ctx, String shortCutName, String targetUrl, String iconPath);

	/**
	 * @Description: 创建桌面快捷方式
	 */
  void addDeskTopShortCut(Context ctx,String shortCutName,int icon,Class<? extends Activity> targetClass);


}
