// Stand-in for the sign-in SDK's URL settings (see README, stand-ins): the web pages that count
// as sign-in and sign-out pages, regexes separated by ";".
package com.taobao.login4android.constants;

public final class LoginUrlConstants {

    private LoginUrlConstants() {
    }

    public static String getLoginUrls() {
        return "https?://havanalogin\\.taobao\\.(com|net)/mini_login\\.htm.*;https?://login\\.m\\.taobao\\.com/login\\.htm.*";
    }

    public static String getLogoutUrls() {
        return "https?://login\\.m\\.taobao\\.com/logout\\.htm.*";
    }
}
