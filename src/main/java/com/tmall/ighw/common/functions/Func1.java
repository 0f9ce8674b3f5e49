package com.tmall.ighw.common.functions;

/**
 * A function of one argument; loggers and filters use it as their test.
 */
public interface Func1<T, R> {
    R apply(T t);
}
