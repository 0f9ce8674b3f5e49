/*
 * Implements AccsService on top of ACCSClient and also acts as the ACCS app receiver and
 * connection listener. The receiver and listener callbacks only log what they get, under the ACCS
 * module tag. A static map, filled once at class load, routes service ids to handler class names,
 * and getService and getAllServices read from it. bindUser and unBindUser forward to the shared
 * ACCSClient and log any exception instead of rethrowing it.
 */
package com.taobao.cun.bundle.foundation.network;

import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;
import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.util.Logger;

import java.util.HashMap;
import java.util.Map;

@BundleService(impl = AccsService.class)
public class AccsServiceImpl implements IAppReceiver, AccsConnectStateListener,
    AccsService {

    /**
     * Keys are service ids and values are handler class names; the three agoo ids share one class.
     * The map is static, so every instance sees the same entries.
     */
    private final static Map<String, String> serviceMap = new HashMap<String, String>();
    public final static String MODULE = "ACCS";

    static {
        serviceMap.put("agooSend", "org.android.agoo.accs.AgooService");
        serviceMap.put("agooAck", "org.android.agoo.accs.AgooService");
        serviceMap.put("agooTokenReport", "org.android.agoo.accs.AgooService");

        //extra orange service
        serviceMap.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
    }

    @Override
    public void onData(String userId, String dataId, byte[] data) {
        // Payload bytes become text with the platform default charset and are appended straight
        // after the dataId with no separator.
        Logger.d(MODULE, "onData",
            "userId: " + userId + ", dataId : " + dataId + (data != null ? new String(data) : ""));
    }


    @Override
    public void onBindApp(int errorCode) {
        Logger.d(MODULE, "onBindApp", "result : " + errorCode);
    }

    @Override
    public void onUnbindApp(int errorCode) {
        Logger.d(MODULE, "onUnbindApp", "result : " + errorCode);
    }

    @Override
    public void onBindUser(String s, int i) {
        Logger.d(MODULE, "onBindUser", "userId : " + s + ", errorCode : " + i);
    }

    @Override
    public void onUnbindUser(int i) {
        Logger.d(MODULE, "onUnbindUser", " result : " + i);
    }

    @Override
    public void onSendData(String s, int i) {
        Logger.d(MODULE, "onSendData", " dataId : " + s + " , errorCode : " + i);
    }

    @Override
    public String getService(String s) {
        // A null or empty id and an id with no mapping both yield an empty string, never null; for
        // example "orange" gives its class name while "foo" gives "".
        if (!TextUtils.isEmpty(s)) {
            String serviceName = serviceMap.get(s);
            if (!TextUtils.isEmpty(serviceName)) {
                return serviceName;
            }
        }
        return "";
    }

    @Override
    public Map<String, String> getAllServices() {
        // Returns the live static map, so a caller that changes it also changes later getService
        // lookups.
        return serviceMap;
    }

    @Override
    public void bindUser(String userId) {
        Logger.d(MODULE, "bindUser", " userId : " + userId);
        // A failure is only logged, so the caller gets no signal that binding failed.
        try {
            ACCSClient.getAccsClient().bindUser(userId);
        } catch (Exception e) {
            Logger.e(MODULE, "bindUser", " bind " + userId + " failed.", e);
        }
    }

    @Override
    public void unBindUser() {
        Logger.d(MODULE, "unBindUser", "unBindUser");
        try {
            ACCSClient.getAccsClient().unbindUser();
        } catch (Exception e) {
            Logger.e(MODULE, "unBindUser", e.getMessage(), e);
        }
    }


    @Override
    public void onConnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException {
        Logger.d(MODULE, "onConnected", connectInfo == null ? "" : connectInfo.toString());
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException {
        Logger.d(MODULE, "onDisconnected", connectInfo == null ? "" : connectInfo.toString());
    }
}
