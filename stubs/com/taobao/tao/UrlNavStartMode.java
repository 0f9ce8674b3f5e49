/*
 * Stand-in for the host framework's item-page start mode. This app has no native item page, so
 * the detail mode is off and items open by URL.
 */
package com.taobao.tao;

public class UrlNavStartMode {

    public static boolean checkDetailMode() {
        return false;
    }

    public static void startDetailActivity(String itemId) {
    }
}
