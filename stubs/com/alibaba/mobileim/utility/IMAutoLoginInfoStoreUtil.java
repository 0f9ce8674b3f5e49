// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.utility;

/** Stand-in for the chat SDK: keeps the token of the last chat sign-in for the next automatic one. */
public class IMAutoLoginInfoStoreUtil {
    private static String loginToken;

    public static String getLoginToken() {
        return loginToken;
    }

    public static void saveLoginToken(String token) {
        loginToken = token;
    }
}
