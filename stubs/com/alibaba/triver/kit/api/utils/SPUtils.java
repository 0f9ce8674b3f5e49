// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.kit.api.utils;

/** The container's preferences; nothing to prepare here. */
public class SPUtils {
    public static void initIfNeed() {
    }
}
