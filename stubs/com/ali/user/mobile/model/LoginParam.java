// Stand-in for the sign-in SDK (see README, stand-ins).
package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public Map<String, String> externParams;
    public String source;
    public String token;
    public int loginSite;
    public String scene;
    public String h5QueryString;
}
