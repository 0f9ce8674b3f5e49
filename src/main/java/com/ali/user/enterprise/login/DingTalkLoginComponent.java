/*
 * Runs DingTalk OAuth login as a single shared instance. init creates the DingTalk share API, and
 * sendAuth sends an authorization request carrying a random state. onResp accepts only a
 * successful auth response whose state matches, then passes its code to snsLogin. snsLogin
 * exchanges the code over RPC and ends each path with a login-success or login-failed broadcast,
 * except an H5 error with a URL, which opens a web page instead. authState is the only state
 * sendAuth and onResp share, so calls must go init, then sendAuth, then onResp.
 */
package com.ali.user.enterprise.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.enterprise.base.biz.snsLogin.SnsLoginBusiness;
import com.ali.user.enterprise.base.navigation.NavigatorManager;
import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.taobao.login4android.broadcast.LoginAction;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;

public class DingTalkLoginComponent {
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still create only one
     * instance.
     */
    private static DingTalkLoginComponent controller;
    private IDDShareApi iddShareApi;
    private final SecureRandom secureRandom = new SecureRandom();
    /**
     * State sent by the latest sendAuth; it is null before any request and after onResp has taken
     * it.
     */
    private String authState;

    public static synchronized DingTalkLoginComponent getInstance() {
        if (controller == null) {
            controller = new DingTalkLoginComponent();
        }
        return controller;
    }

    /**
     * Must run before sendAuth, because sendAuth calls sendReq on the api created here; calling
     * init again replaces the api.
     */
    public void init(Activity activity, String appId) {
        iddShareApi = DDShareApiFactory.createDDShareApi(activity, appId, true);
    }

    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "sns_login";
        // 130 random bits written in base 32, at five bits per digit, give at most 26 characters;
        // leading zero digits are dropped, so the string can be shorter.
        authState = new BigInteger(130, secureRandom).toString(32);
        req.state = authState;
        iddShareApi.sendReq(req);
    }

    public void onResp(BaseResp resp) {
        int  errCode = resp.mErrCode;
        String errStr = resp.mErrStr;
        // Only error code 0 with type 100 on a SendAuth.Resp goes on; any other response is
        // dropped without a broadcast.
        if (errCode == 0 && resp.getType() == 100 && (resp instanceof SendAuth.Resp)) {
            // The state is cleared before the compare, so each request's state can match at most
            // one response and a repeated response is ignored.
            String expectedState = authState;
            authState = null;
            String returnedState = ((SendAuth.Resp) resp).state;
            // A missing or different state ends the flow with no broadcast and no login.
            if (expectedState == null || !expectedState.equals(returnedState)) {
                return;
            }
            snsLogin(((SendAuth.Resp) resp).code);
        }
    }


    public void snsLogin(String code) {
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("oauthType", "client");
        SnsLoginBusiness.snsLogin(code, tags, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                DefaultLoginResponseData dataResponse = (DefaultLoginResponseData) rpcResponse;
                if(dataResponse == null){
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
                    return;
                }
                String actionType = dataResponse.actionType;
                int code = dataResponse.code;
                String codeGroup = dataResponse.codeGroup;
                boolean isMobileLogin = TextUtils.isEmpty(dataResponse.message);

                // Success needs code 3000 and a return value; the login data is processed before
                // the success broadcast is sent, and every other result broadcasts failure.
                if (code == 3000 && dataResponse.returnValue != null){
                    LoginReturnData returnData = dataResponse.returnValue;
                    LoginDataHelper.processLoginReturnData(false, returnData, null);
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, false, "");
                }else {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
                }
            }

            @Override
            public void onSystemError(RpcResponse error) {
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
            }

            @Override
            public void onError(RpcResponse error) {
                DefaultLoginResponseData dataResponse = (DefaultLoginResponseData) error;
                if(dataResponse == null){
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
                    return;
                }
                String actionType = dataResponse.actionType;
                String codeGroup = dataResponse.codeGroup;

                String message = dataResponse.message;
                // An empty server message is replaced by a fixed network-trouble text, which both
                // toast branches use.
                if (TextUtils.isEmpty(message)){
                    message = "亲，您的手机网络不太顺畅喔~";
                }

                // An H5 action with a fallback URL opens that page with token and scene and sends
                // no failure broadcast; without a URL it shows the toast and broadcasts failure
                // like the TOAST branch.
                if ("H5".equalsIgnoreCase(actionType) && dataResponse.returnValue != null) {
                    LoginReturnData resultCache = dataResponse.returnValue;
                    if (resultCache == null || TextUtils.isEmpty(resultCache.h5Url)) { //如果不存在支持降级的H5路径，则直接toast提示
                        Toast.makeText(DataProviderFactory.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("token", resultCache.token);
                        bundle.putString("scene", resultCache.scene);
                        NavigatorManager.getInstance().navToWebViewPage(DataProviderFactory.getApplicationContext(), resultCache.h5Url, bundle);
                    }
                } else if ("TOAST".equalsIgnoreCase(actionType)){//actionType为TOAST时直接toast提示
                    Toast.makeText(DataProviderFactory.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
                } else {//其他情况只广播登录失败
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
                }
            }
        });
    }


}
