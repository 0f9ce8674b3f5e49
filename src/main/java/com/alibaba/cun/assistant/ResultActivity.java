/*
 * Receives the result intent of an SSO login and carries the login to its end. onCreate first
 * registers a local broadcast receiver for the SDK's login success, fail and network-error
 * actions, each of which finishes the activity. It then hands the intent either to
 * SsoLogin.handleAlipaySSOIntent, which answers through the IAlipayAuthEventHandler methods, or to
 * SsoLogin.handleResultIntent, which answers through ILoginListener. A successful authorisation
 * starts a TBSsoLogin call whose outcome is awaited through those broadcasts, while failure or
 * cancellation shows a toast and finishes at once. onActivityResult resumes a login after an H5
 * step, and YpSsoRemoteParam supplies the app and device parameters for the SSO login.
 */
package com.alibaba.cun.assistant;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.LoginParam;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.constants.LoginEnvType;

/**
 * 回调action
 *
 */
public class ResultActivity extends Activity implements IAlipayAuthEventHandler, ILoginListener {

    private static final String TAG = "Login.ResultActivity";
    /**
     * Registered in onCreate and unregistered in onDestroy; it is nulled afterwards so the null
     * check skips any repeated unregister.
     */
    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every action the filter admits ends in finish(), so the activity lives only until the
        // login SDK reports one of the three outcomes.
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent msgIntent) {
                if ("com.ali.user.sdk.login.SUCCESS".equals(msgIntent.getAction())) {
                    // 登陆成功
                    ResultActivity.this.finish();
                }else if ("com.ali.user.sdk.login.FAIL".equals(msgIntent.getAction())) {
                    // 登陆失败
                    ResultActivity.this.finish();
                }else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(msgIntent.getAction())) {
                    // 网络错误
                    ResultActivity.this.finish();
                }
            }
        };
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.ali.user.sdk.login.SUCCESS");
        filter2.addAction("com.ali.user.sdk.login.FAIL");
        filter2.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        // Registered on the application context through LocalBroadcastManager, so only broadcasts
        // sent inside this process reach it; the same context is used to unregister it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter2);

        // Registration comes first, so outcome broadcasts sent while or after the intent is
        // handled already reach the receiver. In both branches this activity is passed as the
        // callback target.
        if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), this);
        } else {
            SsoLogin.handleResultIntent(this, getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }
    }

    @Override
    public void onSuccess(Intent taobaoAuthSuccessIntent) {
        // Passes the success intent's extras with a fresh YpSsoRemoteParam; the activity stays
        // open until a login broadcast arrives.
        TBSsoLogin.login(this, taobaoAuthSuccessIntent.getExtras(), new YpSsoRemoteParam());
    }

    @Override
    public void onFail(SSOException ssoException) {
        Toast.makeText(getApplicationContext(), "手淘授权失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    //如果需要调用sso登录,则调用次方法
    @Override
    public void alipayAuthSuccess(String authCode) {
        // Exchanges the auth code for a login using the DES key from the login data provider;
        // completion again arrives through the registered broadcasts.
        TBSsoLogin.loginWithAuthCode(this, authCode, DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
    }

    //代表用户没有做支付宝授权
    @Override
    public void alipayAuthDidCancel() {
        Toast.makeText(getApplicationContext(), "支付宝授权取消", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void alipayAuthFailure() {
        Toast.makeText(getApplicationContext(), "支付宝授权失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request 257 returning 258, 259 or RESULT_CANCELED. It continues only when
        // the returned LoginParam has _ap_action equal to continueLogin in externParams; every
        // other result is ignored and the activity stays open.
        if (requestCode == 257 && (resultCode == 258 || resultCode == Activity.RESULT_CANCELED || resultCode==259) ) {
            if (data != null) {
                LoginParam loginParam = (LoginParam) data.getSerializableExtra("loginParam");
                if (loginParam != null && loginParam.externParams != null && "continueLogin".equals(loginParam.externParams.get("_ap_action"))) {
                    TBSsoLogin.loginAfterH5(this, loginParam);
                }
            }
        }
    }

    /**
     * 供手淘使用的参数
     */
    static class YpSsoRemoteParam implements ISsoRemoteParam {
        /**
         * Private, yet ResultActivity can still construct it because this is a nested class.
         */
        private YpSsoRemoteParam() {
        }
        @Override
        public String getServerTime() {
            // getServerTime, getDeviceId, getImsi and getImei all return null, and getApdid
            // returns an empty string.
            return null;
        }
        @Override
        public String getApdid() {
            return "";
        }
        @Override
        public String getUmidToken() {
            return AppInfo.getInstance().getUmidToken();
        }
        @Override
        public String getAtlas() {
            String result = "";
            // Returns "daily" only when the provider's env type equals LoginEnvType.DEV's SDK env
            // type; any other env gives an empty string.
            if (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()) {
                result = "daily";
            }
            return result;
        }
        @Override
        public String getTtid() {
            return DataProviderFactory.getDataProvider().getTTID();
        }
        @Override
        public String getAppKey() {
            return DataProviderFactory.getDataProvider().getAppkey();
        }
        @Override
        public String getDeviceId() {
            return null;
        }
        @Override
        public String getImsi() {
            return null;
        }
        @Override
        public String getImei() {
            return null;
        }

    }
}
