/*
 * Marks a method as a listener for one lifecycle stage. It is retained at run time, so the method
 * can be found by reflection.
 */
package com.taobao.cun.bundle.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注此方法为 Runtime时的某个生命周期的监听方法
 * <br> ----------------------------------------------------<br>
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface LifecycleEvent {

	// Must be one of the LifecycleDef constants, for example LifecycleDef.ON_RESUME.
	@LifecycleDef
	String value();

}
