/*
 * Callback contract for route outcomes: onRouteResult receives one of the state codes below plus
 * optional data. RouterBus reports ROUTER_BUSY, CONDITION_LOOP and CONDITION_MISSED, and
 * RouterFailSafe reports NO_ACTION.
 */
package com.taobao.cun.bundle.framework.router;

public interface RouteResultHandler {
    /**
     * 路由成功
     */
  public static final int SUCCESS = 0;

    /**
     * 路由器正忙
     */
  public static final int ROUTER_BUSY = 1;

    /**
     * 没有匹配的action
     */
  public static final int NO_ACTION = 2;

    /**
     * 条件达不到要求
     */
  public static final int CONDITION_FAILED = 3;

    /**
     * 条件缺失，可能条件还没注入
     */
  public static final int CONDITION_MISSED = 4;

    /**
     * 条件破坏，类似闭环依赖
     */
  public static final int CONDITION_LOOP = 5;

    /**
     * 执行actionMapping时发生未知异常
     */
  public static final int EXCEPTION_ACTION = 6;

    /**
     * 用户主动取消
     */
  public static final int CANCEL = 7;

    /**
     * 标记路由到Activity，用于在onRouteResult回调中区分
     */
  public static final int LAUNCH_ACTIVITY = -1;

  /**
   * RouterBus and RouterFailSafe pass null as data in every call they make.
   */
  public void onRouteResult(int state, Object data);
}
