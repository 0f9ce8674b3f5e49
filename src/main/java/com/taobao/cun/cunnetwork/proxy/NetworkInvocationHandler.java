/*
 * Dispatches every call on a dynamic proxy to an InvokeHandler cached per Method, which is created
 * with the first call's arguments. Any Exception is printed, and the proxy call then returns null.
 */
package com.taobao.cun.cunnetwork.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 实际InvocationHandler.
 *
 */
public class NetworkInvocationHandler implements InvocationHandler {

    private Map<Method, InvokeHandler> invokeHandlerCache = new HashMap<>();

    // 代理执行逻辑, 读取方法注解执行网络请求
    @Override
    public Object invoke(Object proxy, final Method method, Object[] args) throws Throwable {
        try{
            return getInvokeHandler(method, args).invoke(method, args);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public InvokeHandler getInvokeHandler(Method method, Object[] args){
        // Locking the map keeps two threads from creating separate handlers for one method; only
        // lookup and creation are guarded, not the later invoke.
        synchronized (invokeHandlerCache){
            InvokeHandler handler = invokeHandlerCache.get(method);
            if(handler == null){
                handler = InvokeHandler.create(method, args);
                if(handler != null){
                    invokeHandlerCache.put(method, handler);
                }
            }
            return handler;
        }
    }

}
