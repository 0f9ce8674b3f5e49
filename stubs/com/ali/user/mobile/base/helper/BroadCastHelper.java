// Stand-in for the sign-in SDK (see README, stand-ins): sends a LoginAction as the same
// app-local broadcast as com.taobao.login4android.Login does (the action is the enum name).
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.tao.Globals;

public final class BroadCastHelper {

    private BroadCastHelper() {
    }

    public static void sendBroadcast(LoginAction action) {
        sendBroadcast(action, false, 0, null, null);
    }

    public static void sendBroadcast(LoginAction action, boolean isFromSwitch, String browserRefUrl) {
        sendBroadcast(action, isFromSwitch, 0, null, browserRefUrl);
    }

    public static void sendBroadcast(LoginAction action, boolean isFromSwitch, int errorCode,
                                     String message, String browserRefUrl) {
        Context context = Globals.getApplication();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action.name()).setPackage(context.getPackageName());
        intent.putExtra("isFromChangeAccount", isFromSwitch);
        if (errorCode != 0) {
            intent.putExtra("errorCode", errorCode);
            intent.putExtra("message", message);
        }
        if (browserRefUrl != null) {
            intent.putExtra("browserRefUrl", browserRefUrl);
        }
        context.sendBroadcast(intent);
    }
}
