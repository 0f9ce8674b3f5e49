/*
 * Lets a page supply spm and pageName at runtime; NULL_VALUE or blank values keep the annotation's
 * values.
 */
package com.taobao.cun.bundle.foundation.trace;

public interface TraceValueGetterAware {
	static final String NULL_VALUE = "#NULLVALUE#";
	
	String spm();
	String pageName();
}
