/*
 * Common contract for external map apps: a presence check, and a navigation launch that reports
 * success as a boolean.
 */
package com.taobao.cun.bundle.foundation.lbs.bean.map;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.lbs.enumeration.NaviType;

public interface IMapApp {
	
	/**
	 * 判断地图App是否安装
	 */
	boolean checkAppExist();
	
	/**
	 * 跳转地图App进入导航模式
	 */
    boolean startNavi(@NonNull String name, @NaviType int naviType, int style);

}
