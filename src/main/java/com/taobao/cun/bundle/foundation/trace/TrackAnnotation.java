/*
 * Runtime class annotation giving a page's spm and pageName; it is read by reflection and cached
 * per class name.
 */
package com.taobao.cun.bundle.foundation.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
* 用于页面统计跟踪
*/
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TrackAnnotation {
	
	String spm();
	String pageName();
}
