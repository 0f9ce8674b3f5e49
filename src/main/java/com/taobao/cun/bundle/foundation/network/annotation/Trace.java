/*
 * Runtime-retained method annotation listing trace parameter names; value has no default, so every
 * use must supply the array.
 */
package com.taobao.cun.bundle.foundation.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 追踪参数
 */
@Target({ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Trace {
	String[] value();
}
