/*
 * Holds what one interface method needs to issue calls: the params parsed from its first arguments
 * and the response class taken from its return type. invoke chooses the result by the method's
 * declared return type. RequestExecute or MtopRequestExecute gets an executor, Observable gets one
 * built on MtopRequestOnSubscribe, and any other type gets null. Only the first invoke reuses the
 * params from create; later calls re-parse their own args.
 */
package com.taobao.cun.cunnetwork.proxy;

import com.taobao.cun.bundle.foundation.network.excute.RequestExecute;
import com.taobao.cun.cunnetwork.excute.MtopRequestExecute;
import com.taobao.cun.cunnetwork.parser.NetworkRequestParams;
import com.taobao.cun.cunnetwork.parser.ServiceMethodParser;
import com.taobao.cun.cunnetwork.parser.ServiceReturnTypeParser;
import com.taobao.cun.cunnetwork.rx.MtopRequestOnSubscribe;

import io.reactivex.Observable;

import java.lang.reflect.Method;

/**
 * 执行参数缓存类.
 *
 */
public class InvokeHandler {

        private NetworkRequestParams networkRequestParams;// 请求参数
        private Class<?> beanClass;// 请求响应的数据实体
        /**
         * Set on the first Observable call and returned only then; every later call builds a fresh
         * Observable instead.
         */
        private Observable mtopObservable;
        private RequestExecute requestExecute;

        public void parse(Method method, Object[] args){
            networkRequestParams = ServiceMethodParser.parse(method, args);
            beanClass=  ServiceReturnTypeParser.parse(method);
        }


        /**
         * The args from the first call are parsed here. Later calls parse their own params.
         */
        public static InvokeHandler create(Method method, Object[] args) {
            InvokeHandler handler = new InvokeHandler();
            handler.parse(method, args);
            return handler;
        }

    public Object invoke(final Method method, Object[] args) {
        // parse must have run through create first; if either field is missing, for example
        // because the response type could not be resolved, every call returns null.
        if(networkRequestParams == null || beanClass == null)
            return null;

        if(RequestExecute.class.getName().equals(method.getReturnType().getName()) || MtopRequestExecute.class.getName().equals(method.getReturnType().getName())){
            if(requestExecute == null){
                requestExecute = new MtopRequestExecute<>(networkRequestParams, beanClass);
            }else{
                // Each later call gets its own executor built from its own arguments.
                return new MtopRequestExecute<>(ServiceMethodParser.parse(method, args), beanClass);
            }
            return requestExecute;
        } else if (Observable.class.getName().equals(method.getReturnType().getName())) {
            if(mtopObservable == null){
                mtopObservable = Observable.create(new MtopRequestOnSubscribe(networkRequestParams, beanClass));
            }else{
                return Observable.create(new MtopRequestOnSubscribe(ServiceMethodParser.parse(method, args), beanClass));
            }
            return mtopObservable;
        } else {
            return null;
        }
    }
}
