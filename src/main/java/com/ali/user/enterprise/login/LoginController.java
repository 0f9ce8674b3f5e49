/*
 * Drives sign-in and sign-out through one shared controller. Interactive login opens a web page
 * whose URL depends on the bundle type and the environment. The token, SSO-token and auto-login
 * paths send an RPC. On a code-3000 response with a return value, they hand the result to
 * LoginDataHelper to store the session. Failures go out as a login-failed broadcast or, when a
 * LoginCallback is given, as error codes posted to the UI thread. Logout asks LogoutBusiness to
 * end the session, then logoutClean wipes session fields, resets the cookie refresh time and
 * broadcasts the logout.
 */
package com.ali.user.enterprise.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.enterprise.Login;
import com.ali.user.enterprise.base.biz.autologin.AutoLoginBusiness;
import com.ali.user.enterprise.base.biz.logout.LogoutBusiness;
import com.ali.user.enterprise.base.biz.token.UnifySsoLoginBusiness;
import com.ali.user.enterprise.base.navigation.NavigatorManager;
import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.exception.RpcException;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.thread.LoginThreadHelper;

public class LoginController {

    public String browserRefUrl;

    /**
     * Guards logoutClean so its cleanup and broadcast run once per logout; the private logout
     * resets it to false before each run.
     */
    private boolean isNotifyLogout = false;

    private static final String TAG = "login.ontroller";

    private static LoginController controller;

    /**
     * Lazily creates the single controller; synchronized on the class so two threads making the
     * first call cannot each create an instance.
     */
    public synchronized static LoginController getInstance(){
        if (controller == null) {
            controller = new LoginController();
        }
        return controller;
    }

    /**
     * With bundle type 1 it loads the H5 login page for the provider's app id. Any other case,
     * including a null bundle, builds the mini-login URL instead.
     */
    public void login(Bundle bundle) {
        if (bundle != null && bundle.getInt("type") == 1) {
            String h5Url = "https://market.m.taobao.com/app/vip/webapp/ding_login/index.html?appId=" +
                    DataProviderFactory.getDataProvider().getAppId();
            // The query string is concatenated directly after the app id value, so it must begin
            // with its own parameter separator.
            if (!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getQueryString())) {
                h5Url += DataProviderFactory.getDataProvider().getQueryString();
            }
            NavigatorManager.getInstance().navToWebViewPage(DataProviderFactory.getApplicationContext(), h5Url);
        } else {
            String H5host = "https://havanalogin.taobao.com";
            // Env types 0 and 1 switch both the login host and the default stylesheet to the
            // alternate hosts; every other value uses the default production ones.
            if (DataProviderFactory.getDataProvider().getEnvType() == 1 ||
                    DataProviderFactory.getDataProvider().getEnvType() == 0) {
                H5host = "https://havanalogin.taobao.net";
            }
            String url = DataProviderFactory.getDataProvider().getCSSUrl();
            // A stylesheet URL from the provider wins; only a null or empty value falls back to
            // the built-in default.
            if (TextUtils.isEmpty(url)) {
                String base = "https://g.alicdn.com/newmanufacturing/asserts/loginIframeCustomCss.css";
                if (DataProviderFactory.getDataProvider().getEnvType() == 1 ||
                        DataProviderFactory.getDataProvider().getEnvType() == 0) {
                    base = "https://g-assets.daily.taobao.net/newmanufacturing/asserts/loginIframeCustomCss.css";
                }
                url = base;
            }

            // The rnd value from Math.random changes the URL on every call, so a previously loaded
            // page is not reused.
            String mini_login = H5host + "/mini_login.htm?lang=zh_CN&appName=rhino-dcc-web&appEntrance=person&styleType=vertical&bizParams=&notLoadSsoView=true" +
                    "&notKeepLogin=false&isMobile=false" +
                    "&cssUrl=" + url +
                    "&rnd=" + Math.random() +
                    "&needForceCheckFaceStatus=" + DataProviderFactory.getDataProvider().isNeedForceCheckFace()
                    + "&deviceSn=" + DataProviderFactory.getDataProvider().getSerialNum();
            NavigatorManager.getInstance().navToWebViewPage(DataProviderFactory.getApplicationContext(), mini_login);
        }
    }

    /**
     * 使用token 登录
     * @param token
     */
    public void loginWithToken(String token) {
        // A null or empty token fails at once with a login-failed broadcast and sends no RPC.
        if (TextUtils.isEmpty(token)) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            return;
        }
        try {
            LoginParam loginParam = new LoginParam();
            loginParam.token = token;
            loginParam.loginSite = DataProviderFactory.getDataProvider().getSite();
            // This variant reports every failure only by broadcast and passes true to
            // processLoginReturnData, where the callback variants pass false.
            UnifySsoLoginBusiness.unifySsoTokenLogin(loginParam,new RpcRequestCallback(){

                @Override
                public void onSuccess(RpcResponse response) {
                    DefaultLoginResponseData defaultLoginResponseData =  (DefaultLoginResponseData)response;
                    // Success needs a non-null response, a non-null return value and code 3000;
                    // any other combination broadcasts login failed.
                    if(defaultLoginResponseData!=null && defaultLoginResponseData.returnValue!=null && defaultLoginResponseData.code == 3000){
                        LoginDataHelper.processLoginReturnData(true,defaultLoginResponseData.returnValue,"");
                    }else{
                        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                    }
                }
                @Override
                public void onSystemError(RpcResponse response) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                }
                @Override
                public void onError(RpcResponse response) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                }
            });
        } catch (Throwable e) {
            // Exceptions thrown while building or sending the request are reported the same way as
            // a failed RPC.
            e.printStackTrace();
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    /**
     * 使用token登录，结果通过回调返回
     * @param token
     * @param loginCallback
     */
    public void loginWithToken(String token,final LoginCallback loginCallback) {
        // Failures here reach only the callback, as codes: 1001 for an empty token, 1002 for a
        // null response, 1003 for RPC errors or thrown exceptions, otherwise the server's own code
        // and message.
        if (TextUtils.isEmpty(token)) {
            if(loginCallback != null){
                mainFailCallback(loginCallback,1001,"invalid token");
            }
            return;
        }
        try {
            LoginParam loginParam = new LoginParam();
            loginParam.token = token;
            loginParam.loginSite = DataProviderFactory.getDataProvider().getSite();
            UnifySsoLoginBusiness.unifySsoTokenLogin(loginParam,new RpcRequestCallback(){
                @Override
                public void onSuccess(RpcResponse response) {
                    DefaultLoginResponseData defaultLoginResponseData =  (DefaultLoginResponseData)response;
                    if(defaultLoginResponseData!=null && defaultLoginResponseData.returnValue!=null
                            && defaultLoginResponseData.code == 3000){
                        // Session data is stored before the success callback is posted, so
                        // onSuccess sees the updated Login.session.
                        LoginDataHelper.processLoginReturnData(false, defaultLoginResponseData.returnValue,"");
                        if(loginCallback!=null){
                            mainSuccessCallback(loginCallback);
                        }
                    }else{
                        // For example, code 3000 with a null return value still fails, forwarding
                        // 3000 and the server message.
                        int code = defaultLoginResponseData != null ? defaultLoginResponseData.code :1002;
                        String msg = defaultLoginResponseData != null ? defaultLoginResponseData.message:"rpc fail";
                        mainFailCallback(loginCallback,code,msg);
                    }
                }
                @Override
                public void onSystemError(RpcResponse response) {
                    mainFailCallback(loginCallback,1003,"exception");
                }
                @Override
                public void onError(RpcResponse response) {
                    mainFailCallback(loginCallback,1003,"exception");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            mainFailCallback(loginCallback,1003,"exception");
        }

    }


    /**
     * 退出登录
     */
    public void logout(){
        // Reads the current site, sid, token and user id from Login before logoutClean clears the
        // session.
        logout(Login.getLoginSite(),Login.getSid(),Login.getLoginToken(),Login.getUserId());
    }

    /**
     * Synchronized so concurrent logouts cannot interleave resetting isNotifyLogout with the
     * cleanup.
     */
    private synchronized void logout(int loginSite, String sid, String token, String userId){
        isNotifyLogout = false;
        new LogoutBusiness().logout(loginSite, sid, token, userId);
        logoutClean();
    }

    /**
     * Runs the whole logout on the calling thread, then posts onSuccess to the UI thread; this
     * method never calls onFail.
     */
    public void logout(final LogoutCallback logoutCallback){
        logout();
        if(logoutCallback != null){
            LoginThreadHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    logoutCallback.onSuccess();
                }
            });
        }
    }

    private void logoutClean(){
        // Once the flag is set, a further logoutClean before the next logout is a no-op, so the
        // logout broadcast is sent once.
        if(!isNotifyLogout){
            clearLoginInfo();
            // Zero resets the last cookie refresh time.
            LoginStatus.setLastRefreshCookieTime(0l);
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT);
            LoginTLogAdapter.d(TAG, "logout finish");
            isNotifyLogout = true;
        }
    }

    /**
     * Wipes the tokens, session info and auto-login info without sending any broadcast; exceptions
     * are printed and swallowed.
     */
    public void clearLoginInfo(){
        LoginTLogAdapter.d(TAG,"clearLoginInfo");
        try{
            // A null session is skipped, but the error-level log line below is written either way.
            if(Login.session != null){
                Login.session.setSsoToken(null);
                Login.session.setOneTimeToken(null);
                Login.session.clearSessionInfo();
                Login.session.clearAutoLoginInfo();
            }
            LoginTLogAdapter.e(TAG,"clear sessionInfo in LoginController.clearLoginInfo");
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 自动登录
     * @param loginCallback
     */
    public void autologin(final LoginCallback loginCallback) {
        // Auto-login needs both a stored login token and a user id; if either is missing it fails
        // with 1001 and sends no RPC.
        if(TextUtils.isEmpty(Login.getLoginToken()) || TextUtils.isEmpty(Login.getUserId())){
            if(loginCallback!=null){
                mainFailCallback(loginCallback,1001,"empty login token or userid");
            }
            return;
        }

        try {
            String oldToken = Login.getLoginToken();
            String userid = Login.getUserId();
            // Both flags are false, so no login-failed broadcast is sent and results go only to
            // the callback through AutoLoginRequestCallback.
            AutoLoginBusiness.autoLogin(oldToken, userid, Login.getLoginSite(), "",
                    new AutoLoginRequestCallback(userid, oldToken, false, false, loginCallback));
        } catch (Exception e) {
            e.printStackTrace();
            mainFailCallback(loginCallback,1003,"exception");
        }
    }

    /**
     * 使用SSO token进行登录，必要时先进行人脸注册
     * @param token
     * @param loginCallback
     */
    public void loginWithSSOToken(String token,final LoginCallback loginCallback) {
        if (TextUtils.isEmpty(token)) {
            if(loginCallback!=null){
                mainFailCallback(loginCallback,1001,"invalid token");
            }
            return;
        }
        LoginParam loginParam = new LoginParam();
        loginParam.token = token;
        loginParam.loginSite = DataProviderFactory.getDataProvider().getSite();
        // Unlike the other token methods this call has no try/catch, so exceptions thrown while
        // sending reach the caller.
        UnifySsoLoginBusiness.unifySsoTokenLogin(loginParam,new RpcRequestCallback(){
            @Override
            public void onSuccess(RpcResponse response) {
                // Logs only the response code.
                LoginTLogAdapter.d(TAG, "response code->" + (response == null ? "null" : String.valueOf(response.code)));
                DefaultLoginResponseData defaultLoginResponseData =  (DefaultLoginResponseData)response;
                if(defaultLoginResponseData!=null && defaultLoginResponseData.returnValue!=null
                        && defaultLoginResponseData.code == 3000){
                    LoginDataHelper.processLoginReturnData(false, defaultLoginResponseData.returnValue,"");
                    if(loginCallback!=null){
                        mainSuccessCallback(loginCallback);
                    }
                }else{
                    // A null response maps to 1002 with the message rpc fail.
                    int code = defaultLoginResponseData != null ? defaultLoginResponseData.code :1002;
                    String msg = defaultLoginResponseData != null ? defaultLoginResponseData.message:"rpc fail";
                    mainFailCallback(loginCallback,code,msg);
                }
            }
            @Override
            public void onSystemError(RpcResponse response) {
                mainFailCallback(loginCallback,1003,"exception");
            }


            @Override
            public void onError(RpcResponse response) {
                // Only error responses are checked for the face codes. Any code other than 14074
                // or 14075, or a missing response or return value, fails with 1011.
                DefaultLoginResponseData data = (DefaultLoginResponseData)response;
                // 14074: register the face with the reg token, then log in with the returned login token
                if (data != null && data.returnValue != null && data.code == 14074) {
                    if(data.returnValue.extMap != null && data.returnValue.extMap.containsKey("regToken")){
                        String regToken = data.returnValue.extMap.get("regToken");
                        // Token and scene are held in finals because the face callback runs after
                        // this handler returns.
                        final String loginToken =  data.returnValue.token;
                        final String scene = data.returnValue.scene;
                        FaceLoginComponent.getInstance().startFaceRegister(regToken,new FaceCallback(){
                            @Override
                            public void onSuccess() {
                                if(!TextUtils.isEmpty(loginToken)){
                                    mLoginTokenLogin(loginToken,scene,loginCallback);
                                }else{
                                    // Registration succeeded but the earlier response carried no
                                    // login token, so the flow stops with 1012.
                                    mainFailCallback(loginCallback,1012,"login token is null");
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // Registration failures forward the face component's own code and
                                // message.
                                mainFailCallback(loginCallback,code,msg);
                            }
                        });

                    } else {
                        mainFailCallback(loginCallback,1011,"reg token is null");
                    }
                } else if (data != null && data.returnValue != null && data.code == 14075) {
                    String loginToken = data.returnValue.token;
                    String scene = data.returnValue.scene;
                    // 14075 skips registration but still needs a non-null extMap and a non-empty
                    // token; if either is missing it fails with 1011.
                    if(data.returnValue.extMap != null && !TextUtils.isEmpty(loginToken)){
                        mLoginTokenLogin(loginToken,scene,loginCallback);
                    } else {
                        mainFailCallback(loginCallback,1011,"reg token is null");
                    }
                } else {
                    mainFailCallback(loginCallback,1011,"reg token is null");
                }
            }
        });
    }
    /**
     * A plain token login that also carries the scene from the earlier response; results map as in
     * the other token logins: 3000 with a return value succeeds, a null response gives 1002, RPC
     * errors give 1003.
     */
    private void mLoginTokenLogin(String token, String scene, final LoginCallback loginCallback) {
        LoginParam loginParam = new LoginParam();
        loginParam.token = token;
        loginParam.scene = scene;
        loginParam.loginSite = DataProviderFactory.getDataProvider().getSite();
        UnifySsoLoginBusiness.tokenLogin(loginParam,new RpcRequestCallback(){
            @Override
            public void onSuccess(RpcResponse response) {
                DefaultLoginResponseData defaultLoginResponseData =  (DefaultLoginResponseData)response;
                if(defaultLoginResponseData!=null && defaultLoginResponseData.returnValue!=null
                        && defaultLoginResponseData.code == 3000){
                    LoginDataHelper.processLoginReturnData(false, defaultLoginResponseData.returnValue,"");
                    if(loginCallback!=null){
                        mainSuccessCallback(loginCallback);
                    }
                }else{
                    int code = defaultLoginResponseData != null ? defaultLoginResponseData.code :1002;
                    String msg = defaultLoginResponseData != null ? defaultLoginResponseData.message:"rpc fail";
                    mainFailCallback(loginCallback,code,msg);
                }
            }

            @Override
            public void onSystemError(RpcResponse response) {
                mainFailCallback(loginCallback,1003,"exception");
            }

            @Override
            public void onError(RpcResponse response) {
                mainFailCallback(loginCallback,1003,"exception");
            }
        });
    }


    /**
     * Static, so AutoLoginRequestCallback can call it too; a null callback is ignored, otherwise
     * onFail is posted to the UI thread.
     */
    private static void mainFailCallback(final LoginCallback loginCallback,final int errorCode, final String msg){
        if(loginCallback != null){
            LoginThreadHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onFail(errorCode, msg);
                }
            });
        }
    }

    /**
     * Login.session is read when the runnable runs on the UI thread, not when it is posted.
     */
    private void mainSuccessCallback(final LoginCallback loginCallback){
        if(loginCallback!=null){
            LoginThreadHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onSuccess(Login.session);
                }
            });
        }
    }

    /**
     * 自动登录成功的响应
     * @param response
     */
    public static boolean processAutoLoginResponse(RpcResponse<LoginReturnData> response, boolean showUI,
                                                   boolean needBroadcast, Bundle extras){
        // Returns true only when the code is 3000 and storing the data throws nothing. A storage
        // failure broadcasts login failed only if needBroadcast is set, and other codes go to
        // processNetworkError.
        boolean result = false;
        if(response!=null && response.code == 3000){
            try{
                LoginDataHelper.processLoginReturnData(needBroadcast,response.returnValue,"");
                result = true;
            }catch(Exception e){
                if(needBroadcast){
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
                }
            }
        }else{

            processNetworkError(response,showUI,needBroadcast,extras);
        }
        return result;
    }


    private  static void processNetworkError(RpcResponse<LoginReturnData> response,boolean showUI,boolean needBroadcast, Bundle extras){
        // Only codes that RpcException counts as system errors produce a broadcast, carrying the
        // response code and message; other codes send nothing here.
        if(RpcException.isSystemError(response.code)){
            if(needBroadcast){
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED,false, response.code, response.message, null);
            }
        }
    }


    /**
     * Holds the user id and token of one auto-login attempt so utAutoLoginFail can report them;
     * needBroadcast adds login-failed broadcasts alongside the callback.
     */
    static class AutoLoginRequestCallback implements RpcRequestCallbackWithCode {
        private String userid;
        private String loginToken;
        private boolean needBroadcast;
        private boolean showUI;
        private LoginCallback callback;

        public AutoLoginRequestCallback(String userid, String token,boolean needBroadcast, boolean showUI, LoginCallback callback){
            this.userid = userid;
            this.loginToken = token;
            this.needBroadcast = needBroadcast;
            this.showUI = showUI;
            this.callback = callback;
        }
        @Override
        public void onSuccess(RpcResponse response) {
            DefaultLoginResponseData data = (DefaultLoginResponseData)response;
            if(data == null){
                AutoLoginBusiness.utAutoLoginFail(userid, loginToken, response);
                if(needBroadcast)
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                mainFailCallback(callback,1002,"Null Response");
                return;
            }else if("SUCCESS".equals(data.actionType)){
                processAutoLoginResponse(data,showUI,needBroadcast,null);
                if(callback != null){
                    callback.onSuccess(null);
                }
            }else{
                AutoLoginBusiness.utAutoLoginFail(userid, loginToken, response);
                if(needBroadcast)
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                mainFailCallback(callback,1003,"Handle Success Response Fail");
                return;
            }
        }

        @Override
        public void onSystemError(String exceptionMsg, RpcResponse response) {
            AutoLoginBusiness.utAutoLoginFail(userid, loginToken, response);
            if(needBroadcast)
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            // System errors always reach the callback as 1002, whatever the response holds.
            mainFailCallback(callback,1002,"rpc fail");
        }

        @Override
        public void onError(String exceptionMsg, RpcResponse response) {
            AutoLoginBusiness.utAutoLoginFail(userid, loginToken, response);
            if(needBroadcast)
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            // After the failure is recorded, the callback gets the server's code and message, or
            // 1002 when the response is null.
            DefaultLoginResponseData data = (DefaultLoginResponseData)response;
            if(data == null){
                mainFailCallback(callback,1002,"Convert Response Fail");
            }else{
                mainFailCallback(callback,data.code,data.message);
            }
        }
    };
}
