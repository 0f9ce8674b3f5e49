/*
 * Token login payload; UnifySsoLoginBusiness serializes it as the tokenInfo request parameter.
 */
package com.ali.user.enterprise.base.data;

public class TokenLoginRequest extends LoginRequestBase {
    //token类型
    public String tokenType;
    //登录使用的token
    public String token;
    //登录场景
    public String scene;
}
