// Stand-in for the sign-in SDK's session (see README, stand-ins).
package com.taobao.login4android.session;

public interface ISession {
    boolean checkSessionValid();

    String getSid();

    String getNick();

    String getEcode();

    String getUserName();

    String getUserId();

    int getLoginSite();

    String getHeadPicLink();

    String getLoginToken();

    String getDisplayNick();

    String getOneTimeToken();

    String getLoginPhone();

    String getExtJson();

    void setSsoToken(String token);

    void setOneTimeToken(String token);

    void clearSessionInfo();

    void clearAutoLoginInfo();
}
