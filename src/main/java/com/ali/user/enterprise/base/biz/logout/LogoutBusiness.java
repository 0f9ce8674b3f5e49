package com.ali.user.enterprise.base.biz.logout;

import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;

/**
 * Tells the server that the session ends; its answer is not waited for by the caller's logic.
 */
public class LogoutBusiness {

    public void logout(int loginSite, String sid, String token, String userId) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "com.taobao.mtop.mloginService.logout";
        request.VERSION = "1.0";
        request.requestSite = loginSite;
        request.addParam("sid", sid);
        request.addParam("autoLoginToken", token);
        request.addParam("userId", userId);
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, RpcResponse.class,
                (com.ali.user.mobile.callback.RpcRequestCallback) null);
    }
}
