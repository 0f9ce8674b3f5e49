/*
 * Invokes a public method by reflection, but only on devices at or above a minimum SDK level.
 */
package com.taobao.cun.util;

import android.os.Build;

import java.lang.reflect.Method;

public class HighLevelApiHelper {

	/**
	 * 反射调用method，须达到api级别才调用。
	 */
	public static Object callApi(Class<?> clazz, Object obj,
			String methodName, Class<?>[] arg0_type, Object[] values,
			int atLestApiLevel) {
		Object ret = null;
		// Below that level, or on any failure, the result is null, just as for a void method.
		if (android.os.Build.VERSION.SDK_INT >= atLestApiLevel) {
			try {
				Method meth = clazz.getMethod(methodName, arg0_type);
				ret = meth.invoke(obj, values);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
