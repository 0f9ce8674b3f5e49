// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/** Stand-in for the chat SDK: its alert dialog, the support library's. */
public class WxAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
