/*
 * Int constants choosing HTTP or HTTPS for location requests, checked by lint through the
 * source-retained IntDef.
 */
package com.taobao.cun.bundle.foundation.lbs.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设置网络协议
 * 支持http和https协议。
 */
@IntDef({LocationOptionProtocol.HTTP, LocationOptionProtocol.HTTPS})
@Retention(RetentionPolicy.SOURCE)
public @interface LocationOptionProtocol {

    int HTTP = 0x01;

    int HTTPS = 0x02;

}
