/*
 * Int constants for car, bike and walking navigation. BaiduMap turns each one into a URI path and
 * uses car as the fallback.
 */
package com.taobao.cun.bundle.foundation.lbs.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({NaviType.CAR_NAVI, NaviType.BIKE_NAVI, NaviType.WALK_NAVI})
@Retention(RetentionPolicy.SOURCE)
public @interface NaviType {

    int CAR_NAVI = 0;

    int BIKE_NAVI = 1;

    int WALK_NAVI = 2;

}
