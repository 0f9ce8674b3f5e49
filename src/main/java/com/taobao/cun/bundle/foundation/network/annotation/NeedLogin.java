/*
 * Runtime-retained method flag whose value defaults to false, so annotating without an argument
 * does not turn the login requirement on.
 */
package com.taobao.cun.bundle.foundation.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否需要cookie验证
 */
@Target({ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NeedLogin {
	boolean value() default false;
}
