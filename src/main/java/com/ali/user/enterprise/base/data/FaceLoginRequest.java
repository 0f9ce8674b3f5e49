/*
 * Login request payload carrying the device serial number and face token.
 */
package com.ali.user.enterprise.base.data;

public class FaceLoginRequest extends LoginRequestBase {
    //登录的设备sn
    public String deviceSn;
    //人脸服务生成的token
    public String faceToken;
}
