/*
 * Registers this device for push with a backend API, binds or unbinds the signed-in account, and
 * hands incoming push broadcasts to listeners. Both register overloads first register a
 * PushBroadcastReceiver on the application for the "com.ali.cuntao.push.action" action and give it
 * the mListeners list. They then send a device-registration request through ApiService with the id
 * from getRegisterId, the locale language, the screen size and build details. bindUser and
 * unbindUser send that same id as deviceId, so all requests name one device.
 */
package com.taobao.cun.bundle.push;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.accs.utl.UTMini;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PushServiceImpl implements PushService {

    private static final String TAG = "PushServiceImpl";

    /**
     * Read from the "notifyService" option; a missing key leaves it null, and a non-String value
     * makes the constructor throw ClassCastException.
     */
    private String notifyServiceClassName;

    public PushServiceImpl(Map<String, Object> options) {
        notifyServiceClassName = (String) options.get("notifyService");
    }

    @Override
    public String getNotifyServiceClassName() {
        return notifyServiceClassName;
    }

    /**
     * Passed to each PushBroadcastReceiver created in register; registListener and
     * unRegistListener lock on this list while changing it.
     */
    public final List<PushServiceListener> mListeners = new ArrayList<PushServiceListener>();

    @Override
    public String getRegisterId(Context context) {
        // The UTMini utdid is sent as both agooToken and deviceId at registration and as deviceId
        // in bind and unbind requests.
        return UTMini.getInstance().getUtdId(context);
    }

    private ApiService apiService() {
        return BundlePlatform.getService(ApiService.class);
    }

    @Override
    public void register(@Nullable Context context, @NonNull ApiCallback callback) {
        // A null context falls back to the application, and this overload then uses it for the
        // WindowManager lookup below.
        if(context == null){
            context = CunAppContext.getApplication();
        }
        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ali.cuntao.push.action");
        CunAppContext.getApplication().registerReceiver(
            new PushBroadcastReceiver(mListeners), intentFilter);
        Map<String, Object> params = new HashMap<String, Object>();
        String utdid = getRegisterId(context);
        params.put("agooToken", utdid);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("deviceId", utdid);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int width = Math.round(screenWidth);
        int height = Math.round(screenHeight);
        // Width then height joined by an upper-case X, so a 1080 by 1920 pixel display gives
        // "1080X1920".
        params.put("resolution", width + "X" + height);
        params.put("mobType", android.os.Build.MODEL);
        params.put("mobBrand", android.os.Build.BRAND);
        params.put("buildnum", CunAppContext.getBuildNumber());
        apiService().sendRequest(PushConstants.API_NAME_DEVICE_REG,
                "1.0", callback, params, CommonPushResponse.class);
    }

    /**
     * Unlike the other overload, this one does not null-check context, adds taobaoDeviceToken only
     * when StringUtil finds it not blank, and sends resolution only when context is an Activity.
     */
    @Override
    public void register(Context context, String taobaoDeviceToken,
                         ApiCallback callback) {
        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ali.cuntao.push.action");
        CunAppContext.getApplication().registerReceiver(
            new PushBroadcastReceiver(mListeners), intentFilter);
        Map<String, Object> params = new HashMap<String, Object>();
        String utdid = getRegisterId(context);
        params.put("agooToken", utdid);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("deviceId", utdid);
        if(StringUtil.isNotBlank(taobaoDeviceToken)){
            params.put("taobaoDeviceToken", taobaoDeviceToken);
        }
        if(context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int width = Math.round(screenWidth);
            int height = Math.round(screenHeight);
            params.put("resolution", width + "X" + height);
        }
        params.put("mobType", android.os.Build.MODEL);
        params.put("mobBrand", android.os.Build.BRAND);
        params.put("buildnum", CunAppContext.getBuildNumber());
        apiService().sendRequest(PushConstants.API_NAME_DEVICE_REG,
                "1.0", callback, params, CommonPushResponse.class);
    }

    @Override
    public void bindUser(Context context, ApiCallback callback) {
        //绑定alias
        TaobaoRegister.setAlias(context, BundlePlatform.getService(CommonAccountService.class).getBaseName(), null);

        Map<String, Object> params = new HashMap<String, Object>();
        String deviceId = getRegisterId(context);
        params.put("deviceId", deviceId);
        // The bind request uses API version "2.0", while registration and unbind use "1.0".
        apiService().sendRequest(PushConstants.API_NAME_BIND_USER,
                "2.0", callback, params, CommonPushResponse.class);

    }

    @Override
    public void unbindUser(Context context,ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        String deviceId = getRegisterId(context);
        params.put("deviceId", deviceId);
        String userId = BundlePlatform.getService(CommonAccountService.class).getUserId();
        // With an empty user id the method logs and returns before any request is sent, so the
        // callback is not invoked.
        if (TextUtils.isEmpty(userId)) {
            Logger.d(TAG, "the userId shouldn't be empty");
            return;
        }
        params.put("userId", userId);
        apiService().sendRequest(PushConstants.API_NAME_UNBIND_USER,
                "1.0", callback, params, CommonPushResponse.class);

    }

    @Override
    public void messageOpenTrack(String messageId) {
        // Reports the message as opened through TaobaoRegister, using the application context and
        // an empty third argument.
        TaobaoRegister.clickMessage(CunAppContext.getApplication(), messageId, "");
    }

    @Override
    public void registListener(PushServiceListener listener) {
        // Duplicates are not filtered, so adding one listener twice stores it twice.
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegistListener(PushServiceListener listener) {
        synchronized (mListeners){
            // ArrayList.remove drops only the first match, so a listener added twice needs two
            // calls to be fully removed.
            mListeners.remove(listener);
        }
    }

}
