/*
 * Entry point for routing: a URI or RouterMessage is moved onto the main thread, passed through
 * the interceptor chain and matched to a RouterAction. The action is then invoked with its
 * resolved conditions, or the message goes to the fail-safe when nothing matches. The bus owns its
 * config center, interceptor manager and condition manager, so registrations made on it change
 * what later routes see. A lock can freeze routing for up to one minute, during which execute
 * answers ROUTER_BUSY. The constructor reads the scheme rules and the default scheme from the
 * option and initializes the activity life callback with the application.
 */
package com.taobao.cun.bundle.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.bundle.framework.condition.Condition;
import com.taobao.cun.bundle.framework.condition.ConditionManager;
import com.taobao.cun.bundle.framework.invoke.ActivityLifeCallback;
import com.taobao.cun.bundle.framework.invoke.InvokeContext;
import com.taobao.cun.bundle.framework.invoke.InvokeHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 路由服务
 * 输入一个URI作为路由请求，经过拦截器处理后，根据RouterAction配置和条件执行跳转或其他操作，
 * 未找到配置时交给RouterFailSafe兜底
 */
public class RouterBus {
    public static final String TAG = "RouterBus";
    public static final String EXCEPTION_POINT = TAG + "_Exception";

    /** Action配置中心 */
    private final RouterConfigCenter routerCenter = new RouterConfigCenter();

    /** URI路由拦截器 */
    private final RouteInterceptorManager routeInterceptorManager = new RouteInterceptorManager();

    /** 条件中心. */
    private final ConditionManager conditionManager = new ConditionManager();

    /** UI线程的handler. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 冻结标记，默认不冻结. */
    private long lockTime = Long.MIN_VALUE;

    /** 异常处理器，处理失败兜底，未配置则使用默认通用打开链接的逻辑 */
    private RouterFailSafe failSafe;

    //兜底打开链接时，URI没有Scheme则使用该默认Scheme
    private String defaultRouteScheme;

    /**
     * @param option
     */
    public RouterBus(BundleOption option) {
        this.failSafe = new RouterFailSafe();
        this.routerCenter.setSchemeCheck(option.supportScheme, option.schemeStrongVerify);
        this.defaultRouteScheme = option.defaultRouteScheme;
        ActivityLifeCallback.init(option.application);
    }

    public void registerRouteInterceptor(RouteInterceptor interceptor) {
        routeInterceptorManager.addInterceptor(interceptor);
    }

    public void unregisterRouteInterceptor(RouteInterceptor interceptor) {
        routeInterceptorManager.removeIntereceptor(interceptor);
    }

    public void injectActionConfig(RouterAction action) {
        BundleRuntime.log(TAG, "register action: " + (action == null ? "" : action.toString()));
        routerCenter.addAction(action);
    }

    public void removeRouterConfig(RouterAction action) {
        BundleRuntime.log(TAG, "unregister action: " + (action == null ? "" : action.toString()));
        routerCenter.removeAction(action);
    }

    public void injectCondition(Condition condition) {
        conditionManager.addCondition(condition);
    }

    public void removeCondition(Condition condition) {
        conditionManager.removeCondition(condition);
    }

    /**
     * 冻结服务1分钟
     */
  public void lockAtMost1Min() {
      // Sets the deadline to 60 seconds of uptime from now. A later call moves the deadline
      // instead of adding to it. Uptime stops during deep sleep, so the lock can last longer in
      // wall-clock time.
      lockTime = SystemClock.uptimeMillis() + 60000;
  }

    /**
     * 解冻服务
     */
  public void unlock() {
    lockTime = Long.MIN_VALUE;
  }

    /**
     * 路由解析，API1，支持Scheme
     * 核心方法
     *
     * @param context
     * @param uri 包含完整协议，如：demo://gotoh?appId=1&url=http://m.app.example；以"//"开头时补全为http
     * @param callback 回调
     */
    public void route(final Context context, String uri, @Nullable RouteResultHandler callback) {
        if (uri == null) {
            return;
        }

        if(uri.startsWith("//")) {
            uri = "http:" + uri;
        }
        RouterMessage message = new RouterMessage(context, Uri.parse(uri));
        route(message, callback);
    }

    /**
     * 路由解析，API3
     *
     * @param message 一个请求消息，指定uri地址及请求参数
     * @param callback 回调
     */
  public void route(final RouterMessage message, @Nullable final RouteResultHandler callback) {
    if (message == null) {
      return;
    }

    // On the main thread the route runs synchronously, so the callback may fire before route
    // returns. From other threads it is queued on the main looper and route returns at once.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      process(message, callback);//主线程中直接执行
    } else {
      mainHandler.post(new Runnable() {
        @Override public void run() {
          process(message, callback);
        }
      });

    }
  }

    /**
     * 在主线程中执行拦截器、查找Action并执行
     */
  @MainThread
  private void process(@NonNull RouterMessage message, RouteResultHandler callback) {
    try {
      // Interceptors may replace the message, so the returned one is used for the lookup. A null
      // result ends the route without any callback.
      message = routeInterceptorManager.intercept(message);
      if (message == null) {
        return;
      }

      //查找Action
      RouterAction action = routerCenter.find(message);

      execute(message, action, callback);
    } catch (Throwable e) {
        // Any throwable from interception, lookup or execution is only logged; the callback never
        // hears about it.
        BundleRuntime.log(e);
    }
  }

  /**
   * Being public, execute lets a caller that already holds an action skip interception and lookup,
   * but it still honors the lock.
   */
  public void execute(final RouterMessage message, RouterAction action, RouteResultHandler callback) {
    //总开关检测，冻结期间不处理路由
    if (isLocked()) {
      if (callback != null) {
        callback.onRouteResult(RouteResultHandler.ROUTER_BUSY, null);
      }
      return;
    }

    if (action != null) {
        executeAction(message, action, callback);
    } else {
      //上报未找到Action
        try{
            // Reporting is wrapped so that a failure there cannot stop the fail-safe below from
            // running.
            HashMap<String, String> map = new HashMap<>(2);
            map.put("url", message.uri == null ? "" : message.uri.toString());
            BundleRuntime.report(TAG, "ActionNotFound", map);
        }catch(Throwable e){
            //Do nothing
        }

        //action 为空时启动通用兜底消息
        failSafe.handleRouteFail(message, callback, defaultRouteScheme);
    }
  }

    /**
     * 执行单个配置
     * @param message
     * @param action
     * @param callback
     */
    private void executeAction(RouterMessage message, RouterAction action,
                               RouteResultHandler callback) {
        ArrayList<Condition> conditions = new ArrayList<>();
        // fillConditions fills the empty list passed to it and returns a state. Only ERROR_LOOP
        // and ERROR_MISSED stop the action here; any other state goes on to InvokeHelper with
        // whatever was collected.
        int conditionState = conditionManager.fillConditions(action, conditions);

        // 1: 条件闭环，2: 条件缺失，其余情况正常执行
        if (conditionState != ConditionManager.ERROR_LOOP && conditionState != ConditionManager.ERROR_MISSED) {
            InvokeContext invokeContext =
                new InvokeContext(message, action, conditions, callback);
            InvokeHelper.invoke(invokeContext);
            return;
        }
        // Without a callback, a loop or a missing condition is dropped silently.
        if (callback != null) {
            if (conditionState == ConditionManager.ERROR_LOOP) {
                callback.onRouteResult(RouteResultHandler.CONDITION_LOOP, null);
            } else {
                callback.onRouteResult(RouteResultHandler.CONDITION_MISSED, null);
            }
        }
    }

  private boolean isLocked() {
    return lockTime > SystemClock.uptimeMillis();
  }

    public String getDefaultRouteScheme() {
        return defaultRouteScheme;
    }

    public void setDefaultRouteScheme(String defaultRouteScheme) {
        this.defaultRouteScheme = defaultRouteScheme;
    }

    public void setFailSafe(RouterFailSafe failSafe){
        this.failSafe = failSafe;
    }
}
