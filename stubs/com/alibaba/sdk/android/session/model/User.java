// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.session.model;

/** The signed-in user. */
public class User {
    public String id;
}
