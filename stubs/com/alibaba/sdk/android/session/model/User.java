// Stand-in for the web sign-in SDK (see the README, issue 8 stand-ins).
package com.alibaba.sdk.android.session.model;

/** The signed-in user. */
public class User {
    public String id;
}
