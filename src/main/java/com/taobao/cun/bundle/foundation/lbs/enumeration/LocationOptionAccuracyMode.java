/*
 * Int constants for the location accuracy mode. The source-retained IntDef lets lint flag other
 * ints at compile time and leaves no annotation at runtime.
 */
package com.taobao.cun.bundle.foundation.lbs.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  设置定位模式
 * AMapLocationMode.Battery_Saving 低功耗模式，
 * AMapLocationMode.Device_Sensors 仅设备模式(不支持室内环境的定位)
 * AMapLocationMode.High_Accuracy  高精度模式
 */
@IntDef({LocationOptionAccuracyMode.HIGH_ACCURACY, LocationOptionAccuracyMode.LOW_POWER, LocationOptionAccuracyMode.ONLY_DEVICE})
@Retention(RetentionPolicy.SOURCE)
public @interface LocationOptionAccuracyMode {

    int HIGH_ACCURACY = 0x01;

    int LOW_POWER = 0x02;

    int ONLY_DEVICE = 0x03;

}
