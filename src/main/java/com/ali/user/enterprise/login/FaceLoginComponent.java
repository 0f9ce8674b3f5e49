/*
 * Handles face registration and face login, both keyed by the device serial number from the data
 * provider. Each flow first fetches a face token over RPC, then runs RPSDK native face
 * verification with it. Registration reports through a FaceCallback, and every result passes
 * through mainFailCallback or mainSuccessCallback, which run it on the UI thread. Login reports
 * through a LoginCallback: after verification passes it exchanges token and serial number for a
 * login, stores the returned data and hands back Login.session. If the data provider asks for it,
 * a confirm dialog comes before the login is stored.
 */
package com.ali.user.enterprise.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.enterprise.Login;
import com.ali.user.enterprise.base.biz.faceLogin.FaceLoginBusiness;
import com.ali.user.enterprise.base.data.GetFaceTokenResponseData;
import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.exception.RpcException;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.scanface.AuditResultCallback;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.thread.LoginThreadHelper;

import java.util.Properties;

public class FaceLoginComponent {

    private static final String TAG = "login.ontroller";
    public static final String MESSAGE_RPC_ERROR = "rpc fail";
    public String browserRefUrl;
    private boolean isNotifyLogout = false;
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still create only one
     * instance.
     */
    private static FaceLoginComponent controller;

    public static synchronized FaceLoginComponent getInstance(){
        if(controller == null) {
            controller = new FaceLoginComponent();
        }

        return controller;
    }

    /**
     * Gets a registration token for the serial number and starts verification with it. Failure
     * codes are 1001 for an empty serial number, 1002 with "rpc fail" for a null response, and the
     * server's own code and message for other non-success responses. RPC errors and anything
     * thrown give 1003.
     */
    public void registerFaceInfo(final FaceCallback faceCallback) {
        try {
            String serialNum = DataProviderFactory.getDataProvider().getSerialNum();
            if(TextUtils.isEmpty(serialNum)){
                if(faceCallback != null){
                    mainFailCallback(faceCallback, 1001, "invalid serialNum");
                }
            }else {

                FaceLoginBusiness.getReigsterToken(serialNum, new RpcRequestCallbackWithCode() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {
                        GetFaceTokenResponseData tokenResponse = (GetFaceTokenResponseData) rpcResponse;
                        // Code 3000 with a return value is the success case; verification starts
                        // only when the token is non-empty.
                        if (tokenResponse != null && tokenResponse.returnValue != null && tokenResponse.code == 3000) {
                            String faceToken = tokenResponse.returnValue.faceToken;
                            if (!TextUtils.isEmpty(faceToken)) {
                                startFaceRegister(faceToken, faceCallback);
                            }
                        } else {
                            // Code 509 reaches the caller as success, not failure.
                            if(tokenResponse != null && tokenResponse.code == 509){
                                mainSuccessCallback(faceCallback);
                            }else {
                                int code = 1002;
                                String msg = MESSAGE_RPC_ERROR;
                                if (tokenResponse != null) {
                                    code = tokenResponse.code;
                                    msg = tokenResponse.message;
                                }
                                mainFailCallback(faceCallback, code, msg);
                            }
                        }
                    }

                    @Override
                    public void onSystemError(String operationType, RpcResponse rpcResponse) {
                        mainFailCallback(faceCallback, 1003, "exception");
                    }

                    @Override
                    public void onError(String operationType, RpcResponse rpcResponse) {
                        mainFailCallback(faceCallback, 1003, "exception");
                    }
                });


            }
        } catch (Throwable e) {
            // Covers anything thrown by the serial number lookup or the RPC call, and reports it
            // as 1003.
            e.printStackTrace();
            mainFailCallback(faceCallback, 1003, "exception");
        }
    }

    /**
     * Sets up RPSDK for the current environment, then runs native verification. Audit status 1 is
     * success. Any other status is tracked as a failed Page_Reg_Face result and sent to onFail
     * with the status itself as the code.
     */
    public void startFaceRegister(String faceToken, final FaceCallback faceCallback) {
        RPSDK.initialize(convertToRPSdkEnv(), DataProviderFactory.getApplicationContext());
        RPSDK.startVerifyByNative(faceToken, new AuditResultCallback() {
            @Override
            public void onAuditStatus(int code) {
                if(code == 1){
                    //认证通过
                    mainSuccessCallback(faceCallback);
                }else {
                    // A tracking error is printed and swallowed, so the failure callback still
                    // runs.
                    try {
                        Properties properties = new Properties();
                        properties.put("is_success", "F");
                        properties.put("code", "" + code);
                        properties.put("msg", "扫脸失败");
                        UserTrackAdapter.sendUT("Page_Reg_Face", "LoginResult", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mainFailCallback(faceCallback, code,"verify error code = " + code);
                }
            }
        });
    }

    //扫脸登录
    public void faceLogin(final Activity activity, final LoginCallback loginCb){
        // Gets a login token, verifies the face, and on status 1 calls the private faceLogin
        // overload with the token and serial number. Codes are -1 for an empty serial number, -2
        // for a null token response, the server code for other non-success responses, the audit
        // status for failed verification, and -3 for RPC errors. Only the -3 results are posted to
        // the UI thread here.
        String serialNum = DataProviderFactory.getDataProvider().getSerialNum();
        if(TextUtils.isEmpty(serialNum)){
            if(loginCb != null) {
                loginCb.onFail(-1, "invalid serialNum");
            }
        }else {

            FaceLoginBusiness.getLoginToken(serialNum, new RpcRequestCallbackWithCode() {
                @Override
                public void onSuccess(RpcResponse rpcResponse) {
                    GetFaceTokenResponseData tokenResponse = (GetFaceTokenResponseData) rpcResponse;
                    if (tokenResponse != null && tokenResponse.returnValue != null && tokenResponse.code == 3000) {
                        String faceToken = tokenResponse.returnValue.faceToken;
                        if (!TextUtils.isEmpty(faceToken)) {
                            // Same environment setup as startFaceRegister; faceToken and serialNum
                            // are captured for the final login call.
                            RPSDK.initialize(convertToRPSdkEnv(), DataProviderFactory.getApplicationContext());
                            RPSDK.startVerifyByNative(faceToken, new AuditResultCallback() {
                                @Override
                                public void onAuditStatus(int code) {
                                    if(code == 1){
                                        //认证通过
                                        faceLogin(activity, faceToken, serialNum, loginCb);
                                    }else {

                                        String msgText = "扫脸失败";
                                        String feedBackCode = String.valueOf(406);
                                        // Tracked under Page_Face_Login; a tracking exception is
                                        // printed and does not stop onFail.
                                        try {
                                            Properties properties = new Properties();
                                            properties.put("is_success", "F");
                                            properties.put("code", "" + code);
                                            properties.put("msg", TextUtils.isEmpty(msgText) ? "" : msgText);
                                            UserTrackAdapter.sendUT("Page_Face_Login", "LoginResult", properties);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        loginCb.onFail(code,"verify error code = " + code);
                                    }
                                }
                            });
                        }
                    } else {
                        int code = -2;
                        String msg = MESSAGE_RPC_ERROR;
                        if (tokenResponse != null) {
                            code = tokenResponse.code;
                            msg = tokenResponse.message;
                        }
                        loginCb.onFail(code, msg);
                    }
                }

                @Override
                public void onSystemError(String operationType, RpcResponse rpcResponse) {
                    if(loginCb != null) {
                        LoginThreadHelper.runOnUIThread(new Runnable(){

                            @Override
                            public void run() {
                                loginCb.onFail(-3, "Exception");
                            }
                        });
                    }
                }

                @Override
                public void onError(String operationType, RpcResponse rpcResponse) {
                    if(loginCb != null) {
                        LoginThreadHelper.runOnUIThread(new Runnable(){

                            @Override
                            public void run() {
                                loginCb.onFail(-3, "Exception");
                            }
                        });
                    }
                }
            });


        }
    }

    /**
     * Trades the verified token and serial number for a login. Both must be non-empty, or the
     * result is onFail(1001). On code 3000 with a return value it either shows the confirm dialog
     * or stores the login at once and passes Login.session. Other responses give 1002 when null,
     * otherwise the server code. Errors and exceptions give 1003.
     */
    private void faceLogin(final Activity activity, String faceToken, String serialNum, final LoginCallback loginCb){
        if(TextUtils.isEmpty(serialNum) || TextUtils.isEmpty(faceToken)){
            if(loginCb != null)
                loginCb.onFail(1001, "invalid param");
        }else {
            try {

                FaceLoginBusiness.faceLogin(faceToken, serialNum, new RpcRequestCallbackWithCode() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {
                        DefaultLoginResponseData tokenResponse = (DefaultLoginResponseData) rpcResponse;
                        if (tokenResponse != null && tokenResponse.returnValue != null && tokenResponse.code == 3000) {
                            // With confirmation on, nothing is stored until the user taps the
                            // positive button.
                            if(DataProviderFactory.getDataProvider().isNeedLoginConfirm()){
                                showConfirmAlert(activity, tokenResponse, loginCb);
                            }else {
                                processLoginResponse(tokenResponse, false, false, null);
                                if (loginCb != null)
                                    loginCb.onSuccess(Login.session);
                            }
                        } else {
                            int code = 1002;
                            String msg = MESSAGE_RPC_ERROR;
                            if (tokenResponse != null) {
                                code = tokenResponse.code;
                                msg = tokenResponse.message;
                            }

                            if (loginCb != null)
                                loginCb.onFail(code, msg);
                        }
                    }

                    @Override
                    public void onSystemError(String operationType, RpcResponse rpcResponse) {
                        loginCb.onFail(1003, "exception");
                    }

                    @Override
                    public void onError(String operationType, RpcResponse rpcResponse) {
                        loginCb.onFail(1003, "exception");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                loginCb.onFail(1003, "exception");
            }
        }
    }

    /**
     * Greets the user with displayName from extMap, or with an empty name when the map or entry is
     * missing, so the text then starts with the comma. "Not me" and dismissing the dialog both
     * report -3 "cancel". Confirming stores the login and passes Login.session. A null activity or
     * response reports -2 and shows no dialog.
     */
    private void showConfirmAlert(final Activity activity, final RpcResponse<LoginReturnData> faceLoginResponse, final LoginCallback loginCb) {
        if(activity == null || faceLoginResponse == null){
            if(loginCb != null) {
                loginCb.onFail(-2, "rpc fail");
            }
            return;
        }
        LoginReturnData returnValue = faceLoginResponse.returnValue;
        String displayName = (returnValue == null || returnValue.extMap == null) ? "" : returnValue.extMap.get("displayName");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder
                .setMessage(displayName + ",你好，欢迎登录")
                .setNegativeButton("不是我", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(loginCb != null) {
                            loginCb.onFail(-3, "cancel");
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(loginCb != null) {
                            loginCb.onFail(-3, "cancel");
                        }
                    }
                })
                .setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The login data is processed before Login.session is read and passed to
                        // onSuccess.
                        processLoginResponse(faceLoginResponse, false, false, null);
                        if (loginCb != null)
                            loginCb.onSuccess(Login.session);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Maps the data provider's environment type to RPSDK: ONLINE to online, PRE to pre, DEV to
     * daily, and any other value to online.
     */
    private RPSDK.RPSDKEnv convertToRPSdkEnv(){
        int envType = DataProviderFactory.getDataProvider().getEnvType();
        if(envType == LoginEnvType.ONLINE.getSdkEnvType()){
            return RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        }else if(envType == LoginEnvType.PRE.getSdkEnvType()){
            return RPSDK.RPSDKEnv.RPSDKEnv_PRE;
        }else if(envType == LoginEnvType.DEV.getSdkEnvType()){
            return RPSDK.RPSDKEnv.RPSDKEnv_DAILY;
        }else {
            return RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        }
    }

    /**
     * Posts the failure to the UI thread; a null callback is skipped, so callers need not check
     * it.
     */
    private void mainFailCallback(final FaceCallback faceCallback, final int code, final String msg){
        if(faceCallback != null) {
            LoginThreadHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    faceCallback.onFail(code, msg);
                }
            });
        }
    }
    /**
     * Success counterpart of mainFailCallback, with the same UI-thread posting and null skip.
     */
    private void mainSuccessCallback(final FaceCallback faceCallback){
        if(faceCallback != null) {
            LoginThreadHelper.runOnUIThread(new Runnable(){

                @Override
                public void run() {
                    faceCallback.onSuccess();
                }
            });
        }
    }

    /**
     * Returns false after calling processNetworkError when the response is null or its code is not
     * 3000, and false when storing the data throws. Otherwise it stores the return data through
     * LoginDataHelper and returns true. Both callers here pass a response already checked for code
     * 3000 and isRefresh false, so neither failure broadcast fires from them.
     */
    private boolean processLoginResponse(RpcResponse<LoginReturnData> loginResult,  boolean isAutoLogin, boolean isRefresh, Bundle bundle) {
        if (loginResult == null || loginResult.code != 3000) {
            processNetworkError(loginResult, isAutoLogin, isRefresh, bundle);
            return false;
        }

        try {
            LoginReturnData returnData = loginResult.returnValue;
            Properties properties = new Properties();
            String loginType = LoginConstants.LoginSuccessType.TBLoginTypeAutoLogin.getType();
            properties.put("loginType", loginType);
            LoginDataHelper.processLoginReturnData(isRefresh, returnData, "");

            return true;
        } catch (Exception e) {
            if(isRefresh){
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, "");
            }
            return false;
        }


    }

    /**
     * Returns nothing; for any error other than a system error during a refresh, the caller's
     * false return is the only signal.
     */
    private void processNetworkError(RpcResponse<LoginReturnData> loginResult,  boolean isAutoLogin, boolean isRefresh, Bundle bundle) {
        // 仅系统异常且需要刷新时广播登录失败
        if(RpcException.isSystemError(loginResult.code) && isRefresh){
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, loginResult.code, loginResult.message, null);
        }
    }
}
