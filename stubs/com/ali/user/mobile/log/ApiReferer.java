// Stand-in for the sign-in SDK (see README, stand-ins): the page that asked for a sign-in API,
// which the stand-in does not follow.
package com.ali.user.mobile.log;

public final class ApiReferer {

    private ApiReferer() {
    }

    public static String getApiRefer() {
        return null;
    }
}
