/*
 * Return payload of the face-token call, holding the token on success.
 */
package com.ali.user.enterprise.base.data;

public class GetFaceTokenReturnData {
    //在成功时返回人脸识别token
    public String faceToken;
}
