/*
 * Stand-in for the host app's util constants (the host is not in the tree): only the toast
 * helper the project calls, shown over the application.
 */
package com.taobao.tao.util;

import android.widget.Toast;

import com.taobao.tao.Globals;

public class Constants {

    public static void showToast(String msg) {
        Toast.makeText(Globals.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
