// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.session.model;

/** A sign-in session: signed in while it has a user. */
public class Session {
    private final User user;

    public Session(User user) {
        this.user = user;
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }
}
