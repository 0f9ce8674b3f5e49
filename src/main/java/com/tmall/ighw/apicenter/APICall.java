package com.tmall.ighw.apicenter;

/**
 * One invocation of a gateway API declared on an interface given to APICenter.create. A call runs
 * once, by execute or enqueue; clone gives a fresh call with the same API and arguments.
 */
public interface APICall<T> extends Cloneable {
    APIResponse<T> execute() throws ResponseException;

    void enqueue(APICallback<T> callback);

    void cancel();

    boolean isCanceled();

    APICall<T> clone();
}
