/*
 * Runtime-retained annotation for methods and parameters that carries a long value, zero when
 * omitted, readable through reflection.
 */
package com.taobao.cun.bundle.extension.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务或调服务方法,默认填充Long类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.PARAMETER})
public @interface DefLongValue {
    long value() default 0;
}
