package com.tmall.ighw.apicenter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Turns the gateway's answer into the body type a declared API returns.
 */
public interface Converter<F, T> {
    T convert(F value) throws ResponseException;

    abstract class Factory {
        /**
         * A converter for the type, or null when this factory can't make one.
         */
        public abstract Converter<MtopResponse, ?> responseBodyConverter(Type type, Annotation[] annotations, APICenter apiCenter);
    }
}
