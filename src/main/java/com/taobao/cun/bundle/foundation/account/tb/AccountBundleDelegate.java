/*
 * Static wrapper over the login library's Login class. init configures Login once with the
 * application, the TTID, the version name and an environment picked by getLoginType. Every other
 * method forwards a single call to Login. logout additionally clears saved history accounts, and
 * getHavanaSsoToken maps onto Login.getOneTimeToken.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import android.content.Context;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.taobao.cun.CunAppContext;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

public class AccountBundleDelegate {


    public static void init() {
        Login.init(CunAppContext.getApplication(), CunAppContext.getTTID(), CunAppContext.getVersionName(), getLoginType());
        //登录参数控制
        AliUserLogin.setLoginAppreanceExtions(new LoginApprearanceExtensions());
    }

    public static void login(boolean login) {
        Login.login(login);
    }

    public static void logout(Context context) {
        Login.logout(context);
        // Besides ending the session through Login, this wipes the account history kept by
        // SecurityGuardManagerWraper.
        SecurityGuardManagerWraper.removeAllHistoryAccount();
    }

    public  static  boolean checkSessionValid() {
        return  Login.checkSessionValid();
    }

    public  static String getSid() {
        return  Login.getSid();
    }

    public  static String getUserId() {
        return Login.getUserId();
    }

    public  static String getUserName() {
        return  Login.getUserName();
    }



    public  static  String getNick() {
        return  Login.getNick();
    }

    public static String getEcode() {
        return Login.getEcode();
    }

    public  static String getHavanaSsoToken() {
        return  Login.getOneTimeToken();
    }
    /**
     * 获取服务器类型
     */
    private static LoginEnvType getLoginType() {
        // The daily flag is checked first, so if both the daily and pre flags are true the result
        // is DEV; if neither is true, the result is ONLINE.
        if (CunAppContext.isDailyEnv()) {
            return LoginEnvType.DEV;
        } else if (CunAppContext.isPreEnv()) {
            return LoginEnvType.PRE;
        }
        return LoginEnvType.ONLINE;
    }
}
