/*
 * Converts a value to the given type; null means not handled.
 */
package com.tmall.ighw.apicenter.converter;

import com.tmall.ighw.apicenter.ResponseException;

import java.lang.reflect.Type;

public interface Transformer<R, T> {
    R transform(Type type, T t) throws ResponseException;
}
