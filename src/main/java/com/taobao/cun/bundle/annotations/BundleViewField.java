package com.taobao.cun.bundle.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记get method该方法用于初始化更多的BundleViewField到BundleView中
 * <br> ------------------------------------------------------------<br>
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BundleViewField {

    /**
     * 获取get方法产生的view名称
     * @return view name
     */
    String name();

}
