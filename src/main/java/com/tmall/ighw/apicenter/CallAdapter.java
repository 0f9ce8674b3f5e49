package com.tmall.ighw.apicenter;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Turns a call into what a declared API returns, such as the call itself or an Observable.
 */
public interface CallAdapter<R, T> {
    /**
     * The body type the gateway's answer is converted to.
     */
    Type responseType();

    T adapt(APICall<R> call);

    abstract class Factory {
        /**
         * An adapter for the return type, or null when this factory can't make one.
         */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, APICenter apiCenter);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type paramType = type.getActualTypeArguments()[index];
            if (paramType instanceof WildcardType) {
                return ((WildcardType) paramType).getUpperBounds()[0];
            }
            return paramType;
        }

        protected static Class<?> getRawType(Type type) {
            if (type instanceof Class<?>) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            }
            if (type instanceof GenericArrayType) {
                Type component = ((GenericArrayType) type).getGenericComponentType();
                return java.lang.reflect.Array.newInstance(getRawType(component), 0).getClass();
            }
            if (type instanceof TypeVariable || type instanceof WildcardType) {
                return Object.class;
            }
            throw new IllegalArgumentException("unexpected type " + type);
        }
    }
}
