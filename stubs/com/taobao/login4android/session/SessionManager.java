// Stand-in for the sign-in SDK's session store (see README, stand-ins): the signed-in user of
// the enterprise sign-in, kept in memory for the run. A login answer fills it
// (com.ali.user.mobile.base.helper.LoginDataHelper); logout clears it.
package com.taobao.login4android.session;

import android.content.Context;

public class SessionManager implements ISession {

    private static final SessionManager INSTANCE = new SessionManager();

    private String sid;
    private String userId;
    private String nick;
    private String loginToken;
    private String oneTimeToken;
    private String ssoToken;

    public static SessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void onLogin(String sid, String userId, String nick, String loginToken, String loginType) {
        this.sid = sid;
        this.userId = userId;
        this.nick = nick;
        this.loginToken = loginToken;
    }

    @Override
    public synchronized boolean checkSessionValid() {
        return sid != null;
    }

    @Override
    public synchronized String getSid() {
        return sid;
    }

    @Override
    public synchronized String getNick() {
        return nick;
    }

    @Override
    public synchronized String getEcode() {
        return null;
    }

    @Override
    public synchronized String getUserName() {
        return nick;
    }

    @Override
    public synchronized String getUserId() {
        return userId;
    }

    @Override
    public int getLoginSite() {
        return 0;
    }

    @Override
    public String getHeadPicLink() {
        return null;
    }

    @Override
    public synchronized String getLoginToken() {
        return loginToken;
    }

    @Override
    public synchronized String getDisplayNick() {
        return nick;
    }

    @Override
    public synchronized String getOneTimeToken() {
        return oneTimeToken;
    }

    @Override
    public String getLoginPhone() {
        return null;
    }

    @Override
    public String getExtJson() {
        return null;
    }

    @Override
    public synchronized void setSsoToken(String token) {
        ssoToken = token;
    }

    @Override
    public synchronized void setOneTimeToken(String token) {
        oneTimeToken = token;
    }

    @Override
    public synchronized void clearSessionInfo() {
        sid = null;
        userId = null;
        nick = null;
    }

    @Override
    public synchronized void clearAutoLoginInfo() {
        loginToken = null;
    }
}
