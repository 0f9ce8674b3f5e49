// Stand-in for the web sign-in SDK (see the README, issue 8 stand-ins).
package com.alibaba.sdk.android.session.model;

/** An SDK call's answer. */
public class Result<T> {
    public T data;
}
