/*
 * Holds process-wide SDK state: the application context, channel id, app name and version read at
 * init, the API protocol callback and a log switch. It also gives list and detail API names and
 * versions, where values in the default SharedPreferences override built-in defaults.
 * OrderSdk.init must run before the preference overrides or the init-time values can apply; until
 * then, or after free(), getSharedPreferences returns null and getters fall back to defaults or
 * null.
 */
package com.taobao.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taobao.order.protocol.ApiProtocol;
import com.taobao.order.utils.OrderProfiler;

public class OrderSdk {
    private static String sAppTtid = null;      //应用渠道号

    private static Context sAppContext = null;  //Application

    private static String sAppName = null;      //应用名称

    private static String sAppVersion = null;   //应用版本号

    private static ApiProtocol sApiProtocol;    //API协议回调

    /**
     * Controls only the value returned by isPrintLog; this class does not read it.
     */
    private static boolean sPrintLog = false;

    public static void init(Context context) {
        // Storing the application context rather than the passed one keeps it valid beyond any
        // single activity.
        sAppContext = context.getApplicationContext();
        sAppTtid = OrderProfiler.getTtid(sAppContext);
        sAppName = OrderProfiler.getAppName(sAppContext);
        sAppVersion = OrderProfiler.getAppVersion(sAppContext);
        // Forces engine construction, and with it the template manager, during init.
        OrderEngine.getInstance();
    }

    public static boolean isValidEngine() {
        // True only when all four init-time values are non-null; the protocol callback and log
        // switch are not checked.
        if (sAppContext == null || sAppTtid == null || sAppName == null || sAppVersion == null) {
            return false;
        }
        return true;
    }

    /**
     * Leaves sApiProtocol and sPrintLog as they were.
     */
    public static void free() {
        sAppContext = null;
        sAppTtid = null;
        sAppName = null;
        sAppVersion = null;
    }

    public static boolean isPrintLog() {
        return sPrintLog;
    }

    public static void setLogSwitcher(boolean bool) {
        sPrintLog = bool;
    }

    public static String getAppTtid() {
        return sAppTtid;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    private static String getAppNameInternal() {
        return sAppName;
    }

    private static String getAppVersionInternal() {
        return sAppVersion;
    }

    public static ApiProtocol getApiProtocol() {
        // The protocol callback is exposed regardless of the log switch. Callers get null only
        // before setApiProtocol.
        return sApiProtocol;
    }

    public static void setApiProtocol(ApiProtocol apiProtocol) {
        sApiProtocol = apiProtocol;
    }

    public static String getListApiName() {
        SharedPreferences preferences = getSharedPreferences();
        String orderListApiName = null;
        if (preferences != null) {
            orderListApiName = preferences.getString("orderListName", null);
        }
        // A missing or empty "orderListName" preference falls back to the built-in list API name;
        // the three getters below follow the same pattern with their own keys and defaults.
        return TextUtils.isEmpty(orderListApiName) ? "mtop.order.queryBoughtList" : orderListApiName;
    }

    public static String getListApiV() {
        SharedPreferences preferences = getSharedPreferences();
        String orderListApiV = null;
        if (preferences != null) {
            orderListApiV = preferences.getString("orderListVersion", null);
        }
        return TextUtils.isEmpty(orderListApiV) ? "4.0" : orderListApiV;
    }

    public static String getDetailApiName() {
        SharedPreferences preferences = getSharedPreferences();
        String orderDetailApiName = null;
        if (preferences != null) {
            orderDetailApiName = preferences.getString("orderDetailName", null);
        }

        return TextUtils.isEmpty(orderDetailApiName) ? "mtop.order.queryDetail" : orderDetailApiName;
    }

    public static String getDetailApiV() {
        SharedPreferences preferences = getSharedPreferences();
        String orderDetailApiV = null;
        if (preferences != null) {
            orderDetailApiV = preferences.getString("orderDetailVersion", null);
        }
        return TextUtils.isEmpty(orderDetailApiV) ? "4.0" : orderDetailApiV;
    }

    public static String getAppName() {
        SharedPreferences preferences = getSharedPreferences();
        String orderDetailAppName = null;
        if (preferences != null) {
            orderDetailAppName = preferences.getString("orderAppName", null);
        }
        // A non-empty "orderAppName" preference overrides the name read at init, which itself is
        // null before init.
        return TextUtils.isEmpty(orderDetailAppName) ? getAppNameInternal() : orderDetailAppName;
    }

    public static String getAppVersion() {
        SharedPreferences preferences = getSharedPreferences();
        String orderDetailAppVersion = null;
        if (preferences != null) {
            orderDetailAppVersion = preferences.getString("orderAppVersion", null);
        }
        return TextUtils.isEmpty(orderDetailAppVersion) ? getAppVersionInternal() : orderDetailAppVersion;
    }

    public static SharedPreferences getSharedPreferences() {
        // With no stored context, no preferences exist, and every getter above uses its default.
        if (sAppContext != null) {
            return PreferenceManager.getDefaultSharedPreferences(sAppContext);
        }
        return null;
    }
}
