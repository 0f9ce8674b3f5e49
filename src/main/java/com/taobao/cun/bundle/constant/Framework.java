/*
 * Collects string constants for bundle tooling: fully qualified class names, package and simple
 * name pairs, a config resource directory and suffix, and annotation attribute names. They are
 * grouped by bundle info, activator, message, platform API, Weex and WindVane bridges, checked
 * Android types, type conversion and router parameters.
 */
package com.taobao.cun.bundle.constant;

public class Framework {
	//java object泛型
	public static final String JAVA_OBJECT = Object.class.getCanonicalName();

	//1.bundle infos
	public static final String CONFIG_DIR = "META-INF/cun-bundle/";
	public static final String CONFIG_SUFFIX = ".json";
	
	//b.bundle activator
	public static final String BUNDLE_ACTIVATOR = "com.taobao.cun.bundle.framework.BundleActivator";

	//2.message
	public static final String BUNDLE_MESSAGE = "com.taobao.cun.bundle.framework.Message";

	//3.platform api projects
	public static final String BUNDLE_PLATFORM_PACKAGE = "com.taobao.cun.bundle.basic";
	/**
	 * The package and simple name are kept apart. Joined, they read
	 * com.taobao.cun.bundle.basic.BundlePlatform, the class used in these files for postMessage
	 * and getService.
	 */
	public static final String BUNDLE_PLATFORM = "BundlePlatform";

	//4. - weex项目

	//JSMethod方法标识 JSMethod(uiThread = true, alias = "updateProgressUI")
	public static final String WEEX_API = "com.taobao.weex.annotation.JSMethod";
	/**
	 * Attribute names read from the JSMethod annotation; the trailing comments show sample values.
	 */
	public static final String WEEX_API_NAME = "alias";//=updateProgressUI
	public static final String WEEX_API_UITHREAD = "uiThread";//=true

	//module标识@WeexModule(name = "mUser")
	public static final String WEEX_MODULE = "com.alibaba.weex.plugin.annotation.WeexModule";
	public static final String WEEX_MODULE_NAME = "name";//=mUser

	//5.wvCallbackContext
	public static final String WV_CALLBACK = "android.taobao.windvane.jsbridge.WVCallBackContext";

	//6. JSCallback
	public static final String WX_CALLBACK = "com.taobao.weex.bridge.JSCallback";

	//7.检查类
	public static final String ANDROID_APP_ACTIVITY = "android.app.Activity";
	public static final String ANDROID_VIEW = "android.view.View";

	//8.转化类
	public static final String TYPE_TRANSFORM_PACKAGE = "com.taobao.cun.bundle.util";
	/**
	 * Package and simple name of the type conversion helper, kept apart like the platform pair.
	 */
	public static final String TYPE_TRANSFORM_NAME = "TypeUtil";

	//9.路由全类名
	public static final String ACTION_PARAM_FIRST_PACKAGE = "com.taobao.cun.bundle.framework.router";
	public static final String ACTION_PARAM_FIRST_NAME = "RouterMessage";
	/**
	 * A constant expression that reads com.taobao.cun.bundle.framework.router.RouterMessage. It is
	 * inlined wherever it is used, so editing either part changes every use after recompiling.
	 */
	public static final String ACTION_PARAM_FIRST = ACTION_PARAM_FIRST_PACKAGE + "." + ACTION_PARAM_FIRST_NAME;

	public static final String ACTION_PARAM_SECOND_PACKAGE = "com.taobao.cun.bundle.framework.invoke";
	public static final String ACTION_PARAM_SECOND_NAME = "InvokeCallback";
	/**
	 * Joins in the same way to com.taobao.cun.bundle.framework.invoke.InvokeCallback.
	 */
	public static final String ACTION_PARAM_SECOND = ACTION_PARAM_SECOND_PACKAGE + "." + ACTION_PARAM_SECOND_NAME;
}
