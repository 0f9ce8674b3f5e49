// Stand-in for the sign-in SDK (see README, stand-ins).
// The stand-in keeps no remembered accounts, so there is nothing to remove.
package com.ali.user.mobile.security;

public final class SecurityGuardManagerWraper {

    private SecurityGuardManagerWraper() {
    }

    public static void removeAllHistoryAccount() {
    }

    /** The risk-control data needs the security guard's key image; none is held, so it is empty. */
    public static java.util.Map<String, String> buildWSecurityData() {
        return new java.util.HashMap<String, String>();
    }
}
