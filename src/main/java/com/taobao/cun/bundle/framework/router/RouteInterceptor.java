package com.taobao.cun.bundle.framework.router;

/**
 * 路由拦截器
 */
public interface RouteInterceptor {
    /**
     * 普通的拦截器
     */
    static final int TYPE_NORMAL = 0;

    /**
     * 优先执行的拦截器
     */
    static final int TYPE_FIRST = 1;

    /**
     * 最后执行的拦截器
     */
    static final int TYPE_LAST = 2;

    /**
     * 拦截器执行方式
     *
     * @param message 路由上下文
     * @return 返回RouterMessage对象，允许修改message里面的参数；返回null则中断路由
     */
  RouterMessage intercept(RouterMessage message);

    /**
     * 获取拦截器的类型
     * @return TYPE_NORMAL、TYPE_FIRST或TYPE_LAST
     */
  int getType();
}
