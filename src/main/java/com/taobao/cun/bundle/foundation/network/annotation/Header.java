/*
 * Runtime-retained method annotation naming an HTTP header for an API method; its value is an
 * empty string when omitted.
 */
package com.taobao.cun.bundle.foundation.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * http header 头
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Header {
	String value() default "";
}
