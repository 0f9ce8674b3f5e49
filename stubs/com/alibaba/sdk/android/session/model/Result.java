// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.session.model;

/** An SDK call's answer. */
public class Result<T> {
    public T data;
}
