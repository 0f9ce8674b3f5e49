/*
 * Payload returned by token login: the new token and its expiry time.
 */
package com.ali.user.enterprise.base.data;

public class MLoginTokenReturnValue {
    //token登录成功后返回的token
    public String token;
    //返回的token的过期时间
    public int expireTime;
}
