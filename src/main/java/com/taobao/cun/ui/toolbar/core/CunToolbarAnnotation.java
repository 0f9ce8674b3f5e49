package com.taobao.cun.ui.toolbar.core;

import com.taobao.cun.ui.toolbar.data.CunTitleGravity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类注解,支持以注解形式设置常用的Toolbar属性, 另一种方式是用setter, 可以结合使用
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })//保证设置在class上
public @interface CunToolbarAnnotation {
    /**
     * toolbar中间标题
     */
    String title() default "";

    /**
     * toolbar标题的对齐方式, 默认居左
     */
    CunTitleGravity titleGravity() default CunTitleGravity.Left;
}
