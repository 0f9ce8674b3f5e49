/*
 * Extends the mtop SDK's inner filter manager and adds one after-filter, SaveLogAfterFilter, at
 * construction.
 */
package com.taobao.cun.bundle.foundation.network.hook;

import mtopsdk.framework.manager.impl.InnerFilterManagerImpl;

public class HookFilterManager extends InnerFilterManagerImpl {

	public HookFilterManager() {
		addAfter(new SaveLogAfterFilter());
	}

}
