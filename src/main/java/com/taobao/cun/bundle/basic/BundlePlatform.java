/*
 * Static entry point of the bundle framework. init wires the application context, runtime options,
 * UI bridge, a BundleContext, a BundleManager and a ServiceCache into static fields, and
 * initBundle then loads a JSON config from assets and hands it to the manager. Most other methods
 * forward to one of those objects: services to the cache, routes, actions, conditions and
 * interceptors to the context's router bus, messages to its message manager, and lifecycle
 * callbacks to its callback manager. Views go to the ViewCenter singleton. init must run before
 * any method that reads bundleContext, bundleMgr, serviceCache or context, because these fields
 * stay null until then.
 */
package com.taobao.cun.bundle.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.extension.BundleUtil;
import com.taobao.cun.bundle.extension.service.ServiceCache;
import com.taobao.cun.bundle.extension.util.ActivityStackUtils;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.framework.BundleContext;
import com.taobao.cun.bundle.framework.BundleFactory;
import com.taobao.cun.bundle.framework.BundleFrameworkException;
import com.taobao.cun.bundle.framework.BundleManager;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.framework.StringMessageReceiver;
import com.taobao.cun.bundle.framework.bean.InitConfig;
import com.taobao.cun.bundle.framework.condition.Condition;
import com.taobao.cun.bundle.framework.lifecycle.BundleLifeCycleCallback;
import com.taobao.cun.bundle.framework.router.RouteInterceptor;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.bundle.framework.router.RouterAction;
import com.taobao.cun.bundle.framework.router.RouterFailSafe;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.framework.service.ServiceCallback;
import com.taobao.cun.bundle.framework.ui.IBundleUiBridge;
import com.taobao.cun.bundle.framework.ui.UiBridge;
import com.taobao.cun.bundle.framework.view.ViewCenter;
import com.taobao.cun.bundle.framework.view.ViewMetadata;
import com.taobao.cun.bundle.framework.view.ViewSpec;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;

import org.ini4j.Config;

/**
 * 框架核心类
 * 
 * 说明
 * 
 * <pre>
 * 1. 对于框架的统一初始化和停止在这里定义
 * 2. 框架提供出来的功能通过本类访问
 * </pre>
 */
public class BundlePlatform {
	/**
	 * Used by every routing, messaging and lifecycle method; it is null until init runs, so
	 * calling those methods earlier throws NullPointerException.
	 */
	private static BundleContext bundleContext;
	private static BundleManager bundleMgr;
	private static ServiceCache serviceCache;
	/**
	 * Holds the application context rather than the one passed to init, so keeping it in a static
	 * field does not retain an Activity.
	 */
	private static Context context;

	/**
	 * Log tag shared by InitFlow, JobList and WrappedInitJob for their timing and warning
	 * messages.
	 */
	public static final String INIT_MODULE = "INIT";
	public static final String TAG = "BundlePlatform";

	/**
	 * Must run before any other method here. The executor given here is reused by InitFlow and
	 * JobList, which submit all their background work to it.
	 */
	public static void init(Context ctx, ExecutorService executorService, IBundleUiBridge uiBridge,
			BundleOption option, BundleFactory factory) {
		BundlePlatform.context = ctx.getApplicationContext();
		// Activity tracking, which the no-argument getContextParameter reads, is registered only
		// when ctx is itself the Application; any other Context skips it.
		if (ctx instanceof Application) {
			Application application = (Application) ctx;
			application.registerActivityLifecycleCallbacks(ActivityStackUtils.getInstance());
		}
		BundleRuntime.init(option);
		UiBridge.init(uiBridge);
		bundleContext = new BundleContext(executorService, option);
		bundleMgr = new BundleManager(bundleContext, factory);
		// The cache is built over the context's service manager, so it has to be created after
		// bundleContext.
		serviceCache = new ServiceCache(bundleContext.getServiceManager());
	}

	/**
	 * Requires init first, because it reads context and bundleMgr. fileName is a path inside the
	 * APK assets that holds the JSON init config.
	 */
	public static void initBundle(String fileName, ClassLoader classLoader) {
		// ini4j global setting that keeps repeated section names as separate sections; it affects
		// every later ini4j read in the process.
		Config.getGlobal().setMultiSection(true);

		InitConfig c = null;

		try {
			// Start point for the debug log of how long reading and parsing the config took; the
			// manager's own init is not included in that figure.
			long s = SystemClock.elapsedRealtime();
			InputStream in = context.getAssets().open(fileName);
			JSONObject obj = JSON.parseObject(CommonUtils.readStreamToString(in));
			c = InitConfig.fromJson(obj);
			BundleRuntime.d("INIT", "Process " + BundleUtil.getCurrentProcessName()
					+ " read init file. elapsed " + (SystemClock.elapsedRealtime() - s));

			bundleMgr.init(c, classLoader);
		} catch (Exception e) {
			if (BundleRuntime.isDebug()) {
				throw new BundleFrameworkException(e.getMessage(), e);
			} else {
				BundleRuntime.log(e);
			}
		}
	}

	public static void destroy() {
		// Does nothing when init never ran.
		if (bundleMgr != null) {
			bundleMgr.destroy();
		}
	}

	public static BundleManager getBundleManager() {
		return bundleMgr;
	}

	@NonNull
	public static <T> T getService(Class<T> type) {
		// Lookup goes through the ServiceCache, and the NonNull contract rests on that cache.
		return serviceCache.getService(type);
	}

	public static <T> void registerGlobalService(Class<T> type, T instance) {
		// Hands the instance to the cache under the given type, which getService later uses as the
		// lookup key.
		serviceCache.registerGlobalService(type, instance);
	}

	public static <T> void unregisterGlobalService(Class<T> type) {
		serviceCache.unregisterGlobalService(type);
	}

	public static void registerServiceCallback(ServiceCallback callback) {
		serviceCache.registerCallback(callback);
	}

	public static void unregisterServiceCallback(ServiceCallback callback) {
		serviceCache.unregisterCallback(callback);
	}

	public static void registerAction(@Nullable RouterAction action) {
		bundleContext.getRouterBus().injectActionConfig(action);
	}

	public static void unregisterAction(@Nullable RouterAction action) {
		bundleContext.getRouterBus().removeRouterConfig(action);
	}

	public static void registerCondition(@Nullable Condition condition) {
		bundleContext.getRouterBus().injectCondition(condition);
	}

	public static void unregisterCondition(String uri, @Nullable Condition condition) {
		bundleContext.getRouterBus().removeCondition(condition);
	}

	public static void router(Context context, String url) {
		// Fire-and-forget form of route with no result handler.
		route(context, url, null);
	}

	public static void route(Context context, String url, RouteResultHandler routeHandler) {
		bundleContext.getRouterBus().route(context, url, routeHandler);
	}

	public static void route(RouterMessage message, RouteResultHandler routeHandler) {
		// Routes a prebuilt RouterMessage instead of a context and URL pair.
		bundleContext.getRouterBus().route(message, routeHandler);
	}

	public static <T extends Message> void registerMessageReceiver(Class<T> tClass,
			MessageReceiver<T> MessageReceiver) {
		bundleContext.getMessageManager().registerMessageReceiver(tClass, MessageReceiver);
	}

	public static void registerMessageReceiver(String topic, StringMessageReceiver MessageReceiver) {
		bundleContext.getMessageManager().registerMessageReceiver(topic, MessageReceiver);
	}

	public static <T extends Message> void unregisterMessageReceiver(Class<T> tClass,
			MessageReceiver<T> MessageReceiver) {
		bundleContext.getMessageManager().unregisterMessageReceiver(tClass, MessageReceiver);
	}

	public static void unregisterMessageReceiver(String topic, StringMessageReceiver MessageReceiver) {
		bundleContext.getMessageManager().unregisterMessageReceiver(topic, MessageReceiver);
	}

	public static <T extends Message> void postMessage(T message) {
		bundleContext.getMessageManager().postMessage(message);
	}

	public static void postMessage(int what, String topic) {
		// String-topic counterpart of the typed postMessage; it reaches receivers registered by
		// topic.
		bundleContext.getMessageManager().postMessage(what, topic);
	}

	public static Context getContext() {
		return context;
	}

	public static void registerBundleLifeCycleCallback(BundleLifeCycleCallback callback) {
		bundleContext.getLifeCycleCallbackManager().registerCallback(callback);
	}

	public static void unRegisterBundleLifeCycleCallback(BundleLifeCycleCallback callback) {
		bundleContext.getLifeCycleCallbackManager().unRegisterCallback(callback);
	}

	public static void registerRouteInterceptor(RouteInterceptor interceptor) {
		bundleContext.getRouterBus().registerRouteInterceptor(interceptor);
	}

	public static void unregisterRouteInterceptor(RouteInterceptor interceptor) {
		bundleContext.getRouterBus().unregisterRouteInterceptor(interceptor);
	}

	public static void setRouterFailSafe(RouterFailSafe routerFailSafe) {
		// Replaces the router bus's fail-safe handler.
		bundleContext.getRouterBus().setFailSafe(routerFailSafe);
	}

	public static BundleContext getBundleContext() {
		return bundleContext;
	}

	/**
	 * Get original context of action.
	 */
	@NonNull
	public static JSONObject getContextParameter() {
		// A null result from ActivityStackUtils is replaced with an empty object, so callers never
		// get null.
		JSONObject jsonObject = ActivityStackUtils.getInstance().getContextParameter();
		if (jsonObject != null) {
			return jsonObject;
		} else {
			return new JSONObject();
		}
	}

	/**
	 * Get original context parameter corresponding with Activity.
	 */
	@NonNull
	public static JSONObject getContextParameter(@Nullable Context activity) {
		// Only an Activity carries an intent; a null or non-Activity context falls back to the
		// tracked parameter instead.
		if (activity != null && activity instanceof Activity) {
			Activity a = (Activity) activity;
			// The parameter is stored as a JSON string under the __contextKey extra. An activity
			// without an intent or extras yields an empty object, not the tracked fallback.
			if (a.getIntent() != null && a.getIntent().getExtras() != null) {
				return CommonUtils
						.parseJsonObj(a.getIntent().getExtras().getString("__contextKey"));
			} else {
				return new JSONObject();
			}
		} else {
			return getContextParameter();
		}
	}

	/**
	 * 注册一个view
	 */
	public static void registerView(ViewMetadata data) {
		// Stores the metadata in the process-wide ViewCenter so that getView can later build a
		// view from its uri.
		ViewCenter.INSTANCE().putViewData(data);
	}

	/**
	 * 通过view:xxx的形式获取 {@link View}
	 */
	@Nullable
	public static View getView(Context context, String uri) {
		// Same as the three-argument form with a null ViewSpec.
		return getView(context, uri, null);
	}

	/**
	 * 通过view:xxx的形式获取 {@link View}
	 *
	 * 根据不同的 View 有不同的含义，比如 ViewSpec 里面需要有title
	 * 属性则需要表现成一个列表。
	 * 
	 * @param context
	 *            context
	 * @param uri
	 *            view_uri
	 * @param viewSpec
	 *            view_spec
	 * @return {@link View}
	 */
	@Nullable
	public static View getView(Context context, String uri, @Nullable ViewSpec viewSpec) {
		return ViewCenter.INSTANCE().getView(context, uri, viewSpec);
	}

	/**
	 * 更新一个View
	 * 
	 * @param view
	 *            需要更新的View
	 * @param viewSpec
	 *            更新信息
	 */
	public static void updateView(View view, ViewSpec viewSpec) {
		ViewCenter.INSTANCE().updateView(view, viewSpec);
	}

	/**
	 * 清除一个View
	 * 
	 * @param data
	 *            代表view的元数据
	 */
	public static void unregisterViews(ViewMetadata data) {
		// Removal is keyed only by the metadata's uri, so any entry registered under that uri is
		// dropped.
		ViewCenter.INSTANCE().remove(data.getUri());
	}

}
