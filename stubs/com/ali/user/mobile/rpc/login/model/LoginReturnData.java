// Stand-in for the sign-in SDK (see README, stand-ins): a login answer's value; "data" is the
// session's JSON (sid, userId, nick, autoLoginToken).
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class LoginReturnData {
    public String data;
    public String token;
    public String scene;
    public String h5Url;
    public String loginType;
    public Map<String, String> extMap;
}
