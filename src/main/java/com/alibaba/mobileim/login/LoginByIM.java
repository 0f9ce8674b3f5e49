/*
 * Bridges a chat link in a web view to the IM chat screen. A registered URL handler catches
 * supported links and stores the URL in a shared static field. If the account session is already
 * logged in, it starts IM login at once; otherwise it shows the account login screen first. IM
 * login runs on a worker thread: it fetches a token over RPC, logs into the IM kit, then opens the
 * chat activity built from the stored URL, or opens that URL in a trade web view if login fails.
 * init must run first because every path reads the stored AppContext, and its session listener
 * logs the IM core out when the account session ends.
 */
package com.alibaba.mobileim.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.mobileim.R;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWChannelAdapter;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.YWUIAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMSyncRunInMainThread;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.rpc.model.RpcRequest;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.webview.handler.AbstractOverrideUrlHandler;
import com.alibaba.sdk.android.webview.handler.OverrideURLHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByIM {
    private static final String TAG = "LoginByIM";

	/**
	 * Set by doLoginIM and read by the session listener in init; null until the first IM login
	 * attempt.
	 */
	private static YWIMKit mIMKit;
    /**
     * Created eagerly; WaitProgresssActivity reaches startLogin through getInstance.
     */
    private static LoginByIM sInstance = new LoginByIM();
    /**
     * Bound to the main looper, so toasts and activity starts posted from the login worker thread
     * and SDK callbacks run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private AppContext mAppContext;
    /**
     * Marker searched for by parseItemIdFromUrl; the item id is read from the text after it.
     */
    private String indexStartStr= "#!dialog-";
    /**
     * Last URL accepted by WXChatOverrideHandler, overwritten by each new link; read by the login
     * callbacks, the showLogin fallback and item-id parsing.
     */
    private static String sWebViewUrl="";

    /**
     * Used as the filter when the session listener is registered, limiting it to the Taobao
     * account scope.
     */
    private static final Map<String, String> TB_ACCOUNT_SCOPE_FILTER = Collections.singletonMap("scope",
            "Taobao");

    /**
     * With a null AppContext this only logs and registers nothing.
     */
    public void init(AppContext appContext) {
        this.mAppContext = appContext;
        if (mAppContext != null) {
            mAppContext.registerService(new Class[]{OverrideURLHandler.class}, new WXChatOverrideHandler(), null);
	        //注册阿里聚石塔sdk session生命周期回调
	        mAppContext.registerService(new Class[]{SessionListener.class}, new SessionListener() {
	            @Override
	            public void onStateChanged(Session session) {
	                // Logout happens only when the session is logged out, an IM kit already exists
	                // and its core is not idle.
	                if (!session.isLogin() && mIMKit != null) {
                        YWIMCore imCore = mIMKit.getIMCore();
                        if (imCore != null && imCore.getLoginState()!= YWLoginState.idle) {
                            imCore.logout(null);
                        }
	                }
	            }
            }, TB_ACCOUNT_SCOPE_FILTER);
        }else{
            WxLog.d(TAG, "init mAppContext is null");
        }
    }

    public static LoginByIM getInstance() {
        return sInstance;
    }

    private void showToast(final String info) {
	    // Posted to the main handler because startLogin calls this from its worker thread.
	    mHandler.post(new Runnable() {
		    @Override
		    public void run() {
                Toast.makeText(mAppContext.getAndroidContext(), info, Toast.LENGTH_SHORT).show();
		    }
	    });
    }

    /**
     * WaitProgresssActivity shows the account login UI and calls startLogin on success; if
     * starting it throws, the stored URL opens in the web view instead.
     */
    public void showLogin(Activity activity){
        try{
            Intent intent = new Intent(activity.getApplicationContext(), WaitProgresssActivity.class);
            activity.startActivity(intent);
        }catch(Exception e){
            openURL(activity,sWebViewUrl);
        }
    }

    /**
     * Returns the text between the first dash after the marker and the first double dash, or empty
     * if any part is missing. Example: for "x#!dialog-a-123--b", params is "a-123--b", the first
     * '-' is at 1 so the id starts at 2, "--" is at 5, and the result is "123".
     */
    private String parseItemIdFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String params;
        int indexStart = url.indexOf(indexStartStr);
        if (indexStart != -1) {
            params = url.substring(indexStart+indexStartStr.length(), url.length());
        } else {
            return "";
        }
        int indexSeprate = params.indexOf('-');
        indexStart = indexSeprate+1;
        if (indexSeprate == -1) {
            return "";
        }
        // Searched from the start of params, so a "--" at or before the id start gives an empty
        // result instead of a reversed substring.
        indexSeprate = params.indexOf("--");
        String itemid = "";
        if (indexSeprate != -1 && indexSeprate>indexStart) {
            itemid = params.substring(indexStart, indexSeprate);
        } else {
            return "";
        }
        return itemid;
    }

    /**
     * Does nothing if there is no session service or the session is not logged in.
     */
    public void startLogin(final Activity activity){
        final SessionService sessionService = getTBAccountSessionService();
        if (sessionService == null) {
            return;
        }
        // A worker thread is used because getWWToken waits for the RPC result and returns it
        // directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 检查是否已经登录
                Session existingSession = (Session) sessionService.getSession().data;
                if (existingSession.isLogin()) {
                    showToast(activity.getString(R.string.ww_logining));
                    // A failed RPC or parse gives an empty token, and login still goes ahead with
                    // it.
                    String token = parseToken(getWWToken());
                    doLoginIM(((Session) getTBAccountSessionService().getSession().data).getUser().id, token, activity);
                } 
            }
        }).start();

    }

    /**
     * Initializes the IM SDK if it has no app key yet, registers the local app key, and logs in
     * with the openimid password type.
     */
    private void doLoginIM(String userId, String password, final Activity activity) {
        YWAPI.getInstance();
        if (TextUtils.isEmpty(YWChannel.getAppKey())) {
            // YWAPI.init is handed to IMSyncRunInMainThread to run on the main thread, since this
            // method is called from startLogin's worker thread.
            new IMSyncRunInMainThread().syncRun(new Runnable() {
                @Override
                public void run() {
                    YWAPI.init((Application)mAppContext.getAndroidContext().getApplicationContext(), mAppContext.getAppKey());
                }
            });
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(mAppContext.getAppKey(), "cntaobao");
        AccountInfoTools.initLocalAppKeysInfo(map, 65);
        YWLoginParam param = YWLoginParam.createLoginParam(userId, password);
        param.setUserId(userId);
        param.setPwdType(YWPwdType.openimid);
        param.setServerType(0);
        // Stored in the static field so the session listener can log this kit out later.
        mIMKit = (YWIMKit)YWAPI.getIMKitInstance(userId, mAppContext.getAppKey());
        mIMKit.getIMCore().getLoginService().login(param, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                WxLog.d(TAG, "doLoginIM onSuccess");
	            mHandler.post(new Runnable() {
		            @Override
		            public void run() {
                        // A null intent is only logged, and no screen opens.
                        Intent intent = mIMKit.getChattingActivityIntentFromUrl(sWebViewUrl);
                        if (intent == null) {
                            WxLog.d(TAG, "get intent is null url=" + sWebViewUrl);
                        } else {
                            // The item id is empty when the URL does not match the marker pattern.
                            intent.putExtra("itemid", parseItemIdFromUrl(sWebViewUrl));
                            intent.putExtra("caller", "tae_caller_flag");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }
	            });
            }

            @Override
            public void onProgress(final int progress) {
            }

            @Override
            public void onError(final int errCode, final String info) {
                WxLog.e(TAG, "登录失败 doLoginIM onError =" + errCode + " info=" + info);
	            // On failure the stored URL still opens in the trade web view.
	            mHandler.post(new Runnable() {
		            @Override
		            public void run() {
                        openURL(activity, sWebViewUrl);
                    }
	            });
            }
        });

    }
    /**
     * Calls the RPC target with an empty parameter map and returns the raw response. Any
     * Throwable, including one caused by a missing RpcService, gives an empty string.
     */
    private String getWWToken(){
        try{
            RpcRequest request = new RpcRequest();
            request.target = "thirdpartloginww";
            request.version = "1.0.0";
            request.params = new HashMap<>();

            RpcService rpcService = (RpcService) mAppContext.getService(RpcService.class, null);
            return rpcService.invoke(request);
        } catch (Throwable e) {
            WxLog.e(TAG, "获取WWToken失败 e=" + e.getMessage());
        }
        return "";
    }

    /**
     * For {"data":{"token":"t"}} this returns "t". Empty input, a missing key or malformed JSON
     * returns empty.
     */
    private String parseToken(String jsonToken) {
        try {
            if (TextUtils.isEmpty(jsonToken)) {
                return "";
            } else {
                JSONObject obj = new JSONObject(jsonToken);
                JSONObject data = obj.getJSONObject("data");
                return data.getString("token");
            }
        } catch (JSONException e) {
            WxLog.e(TAG, "解析WWToken失败");
            return "";
        }
    }

    /**
     * Null until init supplies an AppContext; callers return early in that case.
     */
    private SessionService getTBAccountSessionService() {
        if (mAppContext == null) return null;
        return (SessionService) mAppContext.getService(SessionService.class, null);
    }

    /**
     * webview中打开url
     */
    private boolean openURL(Activity activity , String url){
        // Needs both an activity and a non-empty URL; otherwise it only logs.
        if (activity != null && !TextUtils.isEmpty(url)) {
            try{
                // Loaded by name; if the class is absent, an implicit intent with the action below
                // carries the URL instead.
                Class activityClass = Class.forName("com.alibaba.sdk.android.trade.ui.TradeWebViewActivity");
                Intent intent = new Intent(activity, activityClass);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }catch(ClassNotFoundException classEx){
                String action = "COM_TAOBAO_TAE_SDK_TRADE_WEB_VIEW_ACTION";
                Intent intent = new Intent(action);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }

        } else {
	        WxLog.e(TAG, "param is illegal activity=" + activity + " url=" + url);
	        return false;
        }
        return false;
    }

    /**
     * Registered in init as the OverrideURLHandler service.
     */
    class WXChatOverrideHandler extends AbstractOverrideUrlHandler {

        private WXChatOverrideHandler() {
        }

        @Override
        public boolean isURLSupported(String url) {
            // Declines every URL while opening chat from icon clicks is disabled in the channel
            // adapter.
            if (!YWChannelAdapter.getInstance().getEnableOpenWWFromIconClick()) {
                return false;
            }
            return YWUIAPI.shouldHandleUrlForChatting(url);
        }

        @Override
        public boolean handleWithoutException(WebView webView, String url) {
            // Stored before any check so later login callbacks and fallbacks use this URL.
            sWebViewUrl = url;
            SessionService sessionService = getTBAccountSessionService();
	        if (sessionService == null) return false;
            // 检查是否已经登录
            Session existingSession = (Session) sessionService.getSession().data;
            // Both paths cast the web view's context to Activity. When already logged in it goes
            // straight to IM login; otherwise the account login screen runs first and calls
            // startLogin itself.
            if (existingSession.isLogin()) {
                startLogin((Activity) webView.getContext());
            } else {
                showLogin((Activity) webView.getContext());
            }
            return true;
        }
    }



}
