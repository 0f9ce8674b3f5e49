/*
 * Holds network error messages in static fields that init fills from the string resources of the
 * given context; the fields read as null before init runs.
 */
package com.taobao.cun.bundle.foundation.network;

import android.content.Context;

public class NetworkConstants {
	public static String errorCommon;
	public static String errorNoNetwork;
	public static String errorSession;
	public static String error41X;
	public static String errorLimit;
	
	public static void init(Context context){
		errorCommon = context.getString(com.taobao.cun.bundle.foundation.interfaze.R.string.error_common);
		errorNoNetwork = context.getString(com.taobao.cun.bundle.foundation.interfaze.R.string.error_no_network);
		errorSession = context.getString(com.taobao.cun.bundle.foundation.interfaze.R.string.error_session);
		// error41X and errorLimit are both loaded from the same error_41X_limit resource.
		error41X = context.getString(com.taobao.cun.bundle.foundation.interfaze.R.string.error_41X_limit);
		errorLimit = context.getString(com.taobao.cun.bundle.foundation.interfaze.R.string.error_41X_limit);
	}
}
