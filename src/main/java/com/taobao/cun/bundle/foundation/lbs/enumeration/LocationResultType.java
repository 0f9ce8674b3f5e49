/*
 * Int constants 1 to 6 that name the source of a location result. Lint flags other ints through
 * the source-retained IntDef, but nothing rejects them at runtime.
 */
package com.taobao.cun.bundle.foundation.lbs.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设定所返回的结果类型，GPS or Cache
 */
@IntDef({LocationResultType.GPS, LocationResultType.LAST_LOCATION, LocationResultType.CACHE, LocationResultType.WIFI, LocationResultType.CELL,
        LocationResultType.OFFLINE})
@Retention(RetentionPolicy.SOURCE)
public @interface LocationResultType {

    int GPS = 0x01;

    int LAST_LOCATION = 0x02;

    int CACHE = 0x03;

    int WIFI = 0x04;

    int CELL = 0x05;

    int OFFLINE = 0x06;

}
