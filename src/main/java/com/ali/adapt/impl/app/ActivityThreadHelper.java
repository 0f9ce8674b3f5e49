package com.ali.adapt.impl.app;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * Helper class for getting current application instance from ActivityThread
 * object.
 */
public final class ActivityThreadHelper {

	/**
	 * Both fields are looked up once when the class loads. If either lookup fails, both may stay
	 * null and getCurrentApplication returns null.
	 */
	private static Class<?> activityThreadClass = null;
	private static Method currentApplicationMethod = null;

	static{
		try {
		    activityThreadClass = Class.forName("android.app.ActivityThread");
		    currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
		}catch (Throwable e) {
		    e.printStackTrace();
		}
	}

	public static Application getCurrentApplication(){
		if(activityThreadClass == null || currentApplicationMethod == null){
			return null;
		}else{
			try {
				// currentApplication is static, so the receiver passed to invoke is null.
				return (Application) currentApplicationMethod.invoke(null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;
		}
	}

}
