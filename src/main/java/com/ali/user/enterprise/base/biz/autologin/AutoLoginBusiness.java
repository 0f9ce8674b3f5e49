package com.ali.user.enterprise.base.biz.autologin;

import com.ali.user.enterprise.base.data.TokenLoginRequest;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;

import java.util.Properties;

/**
 * Signs the stored user in again with the auto-login token kept in the session.
 */
public class AutoLoginBusiness {

    public static void autoLogin(String token, String userId, int site, String ext, RpcRequestCallbackWithCode callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "com.taobao.mtop.mloginService.autoLogin";
        request.VERSION = "1.0";
        request.requestSite = site;
        TokenLoginRequest tokenRequest = new TokenLoginRequest();
        tokenRequest.buildBaseParam();
        tokenRequest.site = site;
        tokenRequest.tokenType = "autoLoginToken";
        tokenRequest.token = token;
        request.addParam("tokenInfo", JSON.toJSONString(tokenRequest));
        request.addParam("userId", userId);
        request.addParam("ext", ext);
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, DefaultLoginResponseData.class, callback);
    }

    public static void utAutoLoginFail(String userId, String token, RpcResponse response) {
        Properties properties = new Properties();
        properties.put("code", String.valueOf(response == null ? -1 : response.code));
        UserTrackAdapter.sendUT("Page_Login", "AutoLoginFail", properties);
    }
}
