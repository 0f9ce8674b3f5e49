/*
 * Runtime-retained annotation on method parameters that gives each parameter a name through value,
 * which defaults to an empty string.
 */
package com.taobao.cun.bundle.foundation.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数
 */
@Target({ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Param {
	String value() default "";
}
