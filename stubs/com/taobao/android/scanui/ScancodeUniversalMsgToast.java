/*
 * Stand-in for the scan-code SDK: its one-line message toast.
 */
package com.taobao.android.scanui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

public class ScancodeUniversalMsgToast {

    public static void show(LayoutInflater inflater, Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
