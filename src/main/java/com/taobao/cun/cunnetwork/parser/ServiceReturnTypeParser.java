/*
 * Extracts the response class from a method's generic return type; any exception is printed and
 * null is returned, and a null class makes InvokeHandler.invoke return null.
 */
package com.taobao.cun.cunnetwork.parser;

import java.lang.reflect.Method;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 获取描述的方法的泛型类同时作为转换参数.
 *
 */
public class ServiceReturnTypeParser {


    public static Class<? extends BaseOutDo> parse(Method method){
        Class<? extends BaseOutDo> tClass = null;
        try
        {
            tClass =(Class<? extends BaseOutDo>) ParseUtils.getCallResponseType(method.getGenericReturnType());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return tClass;
    }
}
