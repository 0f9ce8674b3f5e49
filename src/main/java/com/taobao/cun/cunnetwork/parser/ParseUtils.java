package com.taobao.cun.cunnetwork.parser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析接口方法的返回类型.
 */
public class ParseUtils {

    /**
     * The class of the first type argument of a call's return type: RequestExecute&lt;Foo&gt; or
     * Observable&lt;Foo&gt; give Foo (a generic argument gives its raw class).
     */
    public static Class<?> getCallResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("return type has no type argument: " + returnType);
        }
        Type argument = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (argument instanceof ParameterizedType) {
            argument = ((ParameterizedType) argument).getRawType();
        }
        if (!(argument instanceof Class)) {
            throw new IllegalArgumentException("response type is not a class: " + argument);
        }
        return (Class<?>) argument;
    }
}
