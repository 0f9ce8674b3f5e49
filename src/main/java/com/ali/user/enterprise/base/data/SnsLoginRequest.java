/*
 * Request payload for trusted third-party login: platform name, authorization code, open id, user
 * id and email.
 */
package com.ali.user.enterprise.base.data;

public class SnsLoginRequest extends LoginRequestBase {
    //可信登录的平台名称
    public String snsType;
    //可信登录返回的有效授权码
    public String token;
    //用户的openId
    public String trustOpenId;
    //可信登录返回的userid
    public String userId;
    /**
     * 可信登录返回的邮箱
     */
    public String email;
}
