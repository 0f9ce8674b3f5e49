package com.taobao.cun.bundle.foundation.outsideroute.enumeration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 启动页登录校验类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginCheckType {
    /**
     * 不做登录校验
     */
    String NONE = "none";

    /**
     * 自动校验
     */
    String AUTO = "auto";

    /**
     * 手动校验
     */
    String MANUAL = "manual";
}
