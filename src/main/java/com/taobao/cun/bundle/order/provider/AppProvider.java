/*
 * Supplies the order kit with app identity values: the TTID and package name come from
 * CunAppContext, and the name, version and package id are fixed. None of the methods reads its
 * Context argument.
 */
package com.taobao.cun.bundle.order.provider;

import android.content.Context;

import com.taobao.cun.CunAppContext;
import com.taobao.order.protocol.AppProtocol;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

@Implementation(target=OrderProfiler.class, injectType=InjectType.STATIC)
public class AppProvider implements AppProtocol {

	@Override
	public String getTtid(Context context) {
		return CunAppContext.getTTID();
	}

	@Override
	public String getPackageName(Context context) {
		return CunAppContext.getApplication().getPackageName();
	}

	@Override
	public String getAppName(Context context) {
		return "cunpartner";
	}

	@Override
	public String getAppVersion(Context context) {
		return "1.0";
	}

	@Override
	public int getPackageId(Context context) {
		return -2;
	}

}
