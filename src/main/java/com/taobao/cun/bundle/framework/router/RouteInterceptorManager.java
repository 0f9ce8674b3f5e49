/*
 * Chains route interceptors in a fixed order before an action is looked up: the built-in context
 * filter first, then at most one first-type interceptor, then normal ones in registration order,
 * then at most one last-type interceptor. addInterceptor and removeIntereceptor place each
 * interceptor in one of these slots by its getType value. intercept rebuilds the chain on every
 * call, so changes apply to the next route. Each interceptor gets the message returned by the one
 * before it, and a null return stops the chain.
 */
package com.taobao.cun.bundle.framework.router;

import com.taobao.cun.bundle.extension.router.ContextRouteFilter;

import java.util.ArrayList;
import java.util.List;

public class RouteInterceptorManager {

    /** 优先执行的拦截器 */
    private RouteInterceptor first;

    /** 最后执行的拦截器 */
    private RouteInterceptor last;

    /** 上下文拦截器，确保始终执行 */
    private final RouteInterceptor contextFilter = new ContextRouteFilter();

    /** 普通拦截器列表 */
    private List<RouteInterceptor> interceptors = new ArrayList<>();

    /**
     * 添加拦截器，未知类型的拦截器会被忽略
     *
     * @param interceptor
     */
    public void addInterceptor(RouteInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        switch (interceptor.getType()) {
            case RouteInterceptor.TYPE_FIRST:
                if (first != null) {
                    // A second first-type interceptor throws instead of replacing the current one;
                    // the last slot below behaves the same way.
                    throw new RuntimeException("First RouteInterceptor already added");
                }
                first = interceptor;
                break;
            case RouteInterceptor.TYPE_LAST:
                if (last != null) {
                    throw new RuntimeException("Last RouteInterceptor already added");
                }
                last = interceptor;
                break;
            case RouteInterceptor.TYPE_NORMAL:
                interceptors.add(interceptor);
                break;
            default:
                break;
        }
    }

    public void removeIntereceptor(RouteInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        if (first == interceptor) {
            first = null;
        } else if (last == interceptor) {
            last = null;
        } else {
            // Normal interceptors are removed from the list by equals. A first- or last-type
            // interceptor that is not the instance currently held is ignored.
            if (interceptor.getType() == RouteInterceptor.TYPE_NORMAL) {
                interceptors.remove(interceptor);
            }
        }
    }

    public RouterMessage intercept(RouterMessage message) {
        ArrayList<RouteInterceptor> actualIntercepters = new ArrayList<>();
        // context拦截器，确保首先执行
        actualIntercepters.add(contextFilter);
        if (first != null) {
            actualIntercepters.add(first);
        }
        actualIntercepters.addAll(interceptors);
        if (last != null) {
            actualIntercepters.add(last);
        }

        for (RouteInterceptor i : actualIntercepters) {
            // For example, if the second normal interceptor returns null, the remaining normal and
            // last interceptors never run, and null goes back to RouterBus, which drops the route.
            message = i.intercept(message);
            if (message == null) {
                return null;
            }
        }
        return message;
    }
}
