/*
 * Stand-in for the photo picker library's flow switches (see Pissarro). The effect editor is not
 * in the tree, so no flow goes through it: a crop is saved as it is.
 */
package com.taobao.android.pissarro.util;

public class FlowUtils {
    public static boolean hasUnityEffect() {
        return false;
    }
}
