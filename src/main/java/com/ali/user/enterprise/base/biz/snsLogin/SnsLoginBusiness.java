package com.ali.user.enterprise.base.biz.snsLogin;

import com.ali.user.enterprise.base.data.SnsLoginRequest;
import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Exchanges a DingTalk authorisation code for a login.
 */
public class SnsLoginBusiness {

    public static void snsLogin(String authCode, Map<String, String> tags, RpcRequestCallback callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "com.taobao.mtop.mloginService.snsLogin";
        request.VERSION = "1.0";
        SnsLoginRequest loginRequest = new SnsLoginRequest();
        loginRequest.buildBaseParam();
        loginRequest.site = DataProviderFactory.getDataProvider().getSite();
        loginRequest.snsType = "dingtalk";
        loginRequest.token = authCode;
        loginRequest.ext = tags;
        request.requestSite = loginRequest.site;
        request.addParam("snsInfo", JSON.toJSONString(loginRequest));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, DefaultLoginResponseData.class, callback);
    }
}
