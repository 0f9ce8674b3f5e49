/*
 * Runtime-retained method annotation giving the mtop API version string; the value is an empty
 * string when omitted.
 */
package com.taobao.cun.bundle.foundation.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * mtop api版本号
 */
@Target({ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Version {
	String value() default "";
}
