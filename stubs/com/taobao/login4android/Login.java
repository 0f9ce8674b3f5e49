// Stand-in for the sign-in SDK (see README, stand-ins). It shows no sign-in screen: login signs in
// the user that the system property "assistant.user" names; with none set, the sign-in is
// cancelled. Each outcome is sent as the SDK's LoginAction broadcast.
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginEnvType;

import java.util.UUID;

public final class Login {

    public static final String USER_PROPERTY = "assistant.user";

    private static Context context;
    private static String user;
    private static String sid;

    private Login() {
    }

    public static void init(Context ctx, String ttid, String version, LoginEnvType envType) {
        context = ctx.getApplicationContext();
        DataProviderFactory.getDataProvider().setTTID(ttid);
        DataProviderFactory.getDataProvider().setEnvType(envType.getSdkEnvType());
    }

    public static void login(boolean showUi) {
        if (checkSessionValid()) {
            send(LoginAction.NOTIFY_LOGIN_SUCCESS);
            return;
        }
        String name = System.getProperty(USER_PROPERTY);
        if (name == null || name.trim().isEmpty()) {
            send(LoginAction.NOTIFY_LOGIN_CANCEL);
            return;
        }
        user = name.trim();
        sid = UUID.randomUUID().toString();
        send(LoginAction.NOTIFY_LOGIN_SUCCESS);
    }

    public static void logout(Context ctx) {
        boolean wasIn = checkSessionValid();
        user = null;
        sid = null;
        if (wasIn) {
            send(LoginAction.NOTIFY_LOGOUT);
        }
    }

    private static void send(LoginAction action) {
        if (context != null) {
            context.sendBroadcast(new Intent(action.name()).setPackage(context.getPackageName()));
        }
    }

    public static boolean checkSessionValid() {
        return sid != null;
    }

    public static String getSid() {
        return sid;
    }

    /** The user id is derived from the name, so the same user keeps the same id. */
    public static String getUserId() {
        return user == null ? null : String.valueOf(user.hashCode() & 0x7fffffffL);
    }

    public static String getUserName() {
        return user;
    }

    public static String getNick() {
        return user;
    }

    public static String getDisplayNick() {
        return user;
    }

    public static String getEcode() {
        return sid == null ? null : Integer.toHexString(sid.hashCode());
    }

    public static String getOneTimeToken() {
        return sid == null ? null : UUID.nameUUIDFromBytes(sid.getBytes()).toString();
    }

    public static String getHeadPicLink() {
        return null;
    }
}
