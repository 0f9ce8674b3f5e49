package com.tmall.ighw.common.functions;

/**
 * A function of two arguments, such as a filter taking an item and its destination.
 */
public interface Func2<T1, T2, R> {
    R call(T1 t1, T2 t2);
}
