package com.taobao.cun.bundle.annotations.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记加载模式
 */
@IntDef({BundleLoadMode.BOOT, BundleLoadMode.DELAY})
@Retention(RetentionPolicy.CLASS)
public @interface BundleLoadMode {

    /**
     * 表明在application去require时初始化
     */
    int BOOT = 1;

    /**
     * 表明即使代码里面有该bundle的标注，在requireBundle时也默认允许跳过该Bundle的加载.
     * 响应DELAY的require只允许在native端使用
     */
    int DELAY = 2;


}
