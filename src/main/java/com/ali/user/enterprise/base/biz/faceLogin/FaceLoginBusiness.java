package com.ali.user.enterprise.base.biz.faceLogin;

import com.ali.user.enterprise.base.data.FaceLoginRequest;
import com.ali.user.enterprise.base.data.GetFaceTokenResponseData;
import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;

/**
 * The face login requests: a face token to register a face or to log in with one, and the login
 * with a verified face token.
 */
public class FaceLoginBusiness {

    public static void getReigsterToken(String serialNum, RpcRequestCallbackWithCode callback) {
        faceToken("register", serialNum, callback);
    }

    public static void getLoginToken(String serialNum, RpcRequestCallbackWithCode callback) {
        faceToken("login", serialNum, callback);
    }

    private static void faceToken(String scene, String serialNum, RpcRequestCallbackWithCode callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "com.taobao.mtop.mloginService.getFaceToken";
        request.VERSION = "1.0";
        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        request.addParam("scene", scene);
        request.addParam("deviceSn", serialNum);
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, GetFaceTokenResponseData.class, callback);
    }

    public static void faceLogin(String faceToken, String serialNum, RpcRequestCallbackWithCode callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "com.taobao.mtop.mloginService.faceLogin";
        request.VERSION = "1.0";
        FaceLoginRequest loginRequest = new FaceLoginRequest();
        loginRequest.buildBaseParam();
        loginRequest.site = DataProviderFactory.getDataProvider().getSite();
        loginRequest.deviceSn = serialNum;
        loginRequest.faceToken = faceToken;
        request.requestSite = loginRequest.site;
        request.addParam("loginInfo", JSON.toJSONString(loginRequest));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, DefaultLoginResponseData.class, callback);
    }
}
