/*
 * Process-wide singleton that is the app's entry point to the remote ATM service. initFull builds
 * the security layer and the config, device-info, app-message and external-device managers, and
 * registers them by message type on an AtmNotify. It then creates an RApiProxy that connects to
 * the service and reports connects and disconnects. Most public calls wrap an api name and an
 * optional data string in an RApi and send it through callApi, which returns error -5 until
 * initFull has created the proxy. Before initialization, config and device getters fall back to
 * null or the caller's default.
 */
package com.tmall.atm.atmopen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RApi;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RResponse;
import com.tmall.atm.atmopen.utils.TrackUtil;
import com.tmall.atm.atmopen.windvane.ATMOpenWVPlugin;
import com.tmall.ighw.devicesn.DeviceSnOffer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * atm开放能力对外的实体
 */
public class AtmClient {

    /**
     * Eagerly created, so the app-message dispatcher and its worker thread exist before init is
     * called and app-message listeners can be added early.
     */
    private static final AtmClient instance = new AtmClient();

    public static AtmClient getInstance() {
        return instance;
    }

    private static final String LOG_TAG = "AtmClient";

    private AppMessageDispatcher appMessageDispatcher;
    private RApiProxy apiProxy;

    /**
     * Plain ArrayList. Listeners added before the connection are told once it is made, and each
     * connect or disconnect callback walks the whole list.
     */
    private List<IAtmStatusListener> statusListeners;
    private BizConfigManager bizConfigManager;
    private DeviceInfoManager deviceInfoManager;
    private ExternalDeviceGeterManager externalDeviceManager;
    /**
     * Written by the proxy callbacks and read by isConnected from other threads, hence volatile.
     */
    private volatile boolean connected;
    /**
     * Replaced on every initFull call, including repeated ones, and used by header injection and
     * the user-config cache methods; null until then.
     */
    private Context context;
    private HttpHeaderInject httpHeaderInject;

    private AtmClient() {
        Log.d(LOG_TAG, "AtmClient construction...");
        appMessageDispatcher = new AppMessageDispatcher();
        statusListeners = new ArrayList<>(5);
    }

    /**
     * 初始化
     *
     * @param context App的某个Context（强烈建议application context,避免context泄露）
     * @param registerWvPlugin 是否注册WindVane插件（非h5 容器应该写false）
     */
    public void init(Context context, boolean registerWvPlugin) {
        // Delegates with header injection off, appType 0 and a null app version, then records a
        // tracking event with the device serial from DeviceSnOffer.
        initFull(context, registerWvPlugin, false,0,null);
        TrackUtil.track(LOG_TAG,"init",DeviceSnOffer.getInstance().getDeviceSn());
    }

    /**
     * @param context App的某个Context
     * @param registerWvPlugin 是否注册WindVane插件（非h5 容器应该写false）
     * @param enableHttpHeaderInject 是否启动http 协议注入Header
     */
    public synchronized void initFull(Context context, boolean registerWvPlugin, boolean enableHttpHeaderInject, int appType, String appVersion) {
        Log.d(LOG_TAG, "init " + Thread.currentThread());
        this.context = context;
        // apiProxy doubles as the initialized flag. Only the first call builds the managers and
        // the connection; later calls just replace the stored context. The method is synchronized,
        // so two threads cannot both pass this check.
        if (apiProxy == null) {
            Security.getInstance().init(context, appType, appVersion);
            final AtmNotify notifier = new AtmNotify(context);
            bizConfigManager = new BizConfigManager(context);
            // These type strings are the keys AtmNotify looks up when a message arrives. The
            // app-message dispatcher is the one created in the constructor, so listeners
            // registered earlier stay attached.
            notifier.setDispatcher("bizConfigUpdated", bizConfigManager);
            deviceInfoManager = new DeviceInfoManager(context);
            notifier.setDispatcher("bizDeviceUpdated", deviceInfoManager);
            notifier.setDispatcher("appMessage", appMessageDispatcher);
            externalDeviceManager = new ExternalDeviceGeterManager();
            notifier.setDispatcher("externalDeviceGet", externalDeviceManager);
            Log.d(LOG_TAG, " AtmClient AtmopenExecutors ");
            TrackUtil.track(LOG_TAG,"init"," AtmClient AtmopenExecutors ");
            apiProxy = new RApiProxy(context, notifier,new IRApiStateChangedListener() {
                @Override
                public void onApiConnected() {
                    Log.d(LOG_TAG, "connected");
                    TrackUtil.track(LOG_TAG,"init","connected");
                    // Order matters here: the flag is set first, then onAttach makes every
                    // dispatcher forceSync, and only after that are status listeners told the
                    // service started.
                    connected = true;
                    notifier.onAttach();

                    if (statusListeners != null && statusListeners.size() > 0) {
                        for (IAtmStatusListener listener : statusListeners) {
                            listener.onAtmStarted();
                        }
                    }
                }
                @Override
                public void onApiDisconnected() {
                    Log.d(LOG_TAG, "disconnected");
                    TrackUtil.track(LOG_TAG,"init","disconnected");
                    connected = false;
                    notifier.onDetach();
                    if (statusListeners != null && statusListeners.size() > 0) {
                        for (IAtmStatusListener listener : statusListeners) {
                            listener.onAtmStopped();
                        }
                    }
                }
            });
            Log.d(LOG_TAG, "AtmClient init connection");
            // The connection is scheduled rather than made here, so isConnected is still false
            // when initFull returns and onApiConnected arrives later.
            apiProxy.scheduleConnect(10L);

            if (registerWvPlugin) {
                // Like header injection below, plugin registration is reached only on the first
                // initialization.
                ATMOpenWVPlugin.register();
            }

            if (enableHttpHeaderInject) {
                httpHeaderInject = new HttpHeaderInject(this.context);
                httpHeaderInject.init();
            }

        }
        Log.d(LOG_TAG, "init end " + Thread.currentThread());
    }

    @Deprecated
    public void addStatusListener(IAtmStatusListener listener) {
        try {
            // Same behaviour as registerStatusListener; duplicates are not filtered, so a listener
            // added twice is called twice.
            statusListeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加ATM状态变化监听器
     */
    public void registerStatusListener(IAtmStatusListener listener) {
        try {
            statusListeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消监听ATM状态变化
     */
    public void removeStatusListener(IAtmStatusListener listener) {
        try {
            statusListeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 注册外部设备信息回调
     */
    public void registerExternalInfoCall(IRefreshExternalInfoSyncCall refreshExternalInfoSyncListener) {
        // externalDeviceManager is created only in initFull, so this needs initialization first.
        externalDeviceManager.setInfoSyncCall(refreshExternalInfoSyncListener);
    }

    public boolean isConnected() {
        return connected;
    }
    /**
     * 开启http协议注入Header
     */
    public void enableHttpHeaderInject() {
        // Creates the inject on first use with the context stored by initFull, then calls init()
        // on it; an inject already present is reused.
        HttpHeaderInject headerInject = httpHeaderInject;
        if (headerInject == null) {
            headerInject = new HttpHeaderInject(context);
            httpHeaderInject = headerInject;
        }
        headerInject.init();
    }
    /**
     * 停止http协议注入Header
     */
    public void disableHttpHeaderInject() {
        // Only releases the inject; the instance is kept so that enableHttpHeaderInject can init
        // it again.
        HttpHeaderInject headerInject = httpHeaderInject;
        if (headerInject != null) {
            headerInject.release();
        }
    }
    /**
     * 动态设置注入Header FROM 项
     */
    public void setInjectedHeader(String scmProject) {
        // httpHeaderInject is set only by initFull with header injection on or by
        // enableHttpHeaderInject, so one of those must run first.
        httpHeaderInject.setScmProject(scmProject);
    }

    public String getDeviceSn() {
        // Prefers the serial held by the device-info manager. It falls back to DeviceSnOffer when
        // the manager is absent or returns an empty string.
        String deviceSn = null;
        if (deviceInfoManager != null) {
            deviceSn = deviceInfoManager.getString("deviceSn", true);
        }
        if (TextUtils.isEmpty(deviceSn)) {
            deviceSn = DeviceSnOffer.getInstance().getDeviceSn();
        }
        return deviceSn;
    }

    /**
     * 直接从Offer里面获取 设备一级设备号
     */
    @Deprecated
    public String getDeviceSnFromOffer() {
        return DeviceSnOffer.getInstance().getDeviceSn();
    }

    /**
     * 获取biz业务配置信息
     */
    public JSONObject getBizConfigAll() {
        // Each config getter below returns null or the given default while initFull has not run;
        // otherwise it reads from bizConfigManager.
        if (bizConfigManager == null) {
            return null;
        } else {
            return bizConfigManager.snapshotConfig(true);
        }
    }

    /**
     * 获取配置对象
     */
    public Object getBizConfigObject(String key) {
        if (bizConfigManager == null) {
            return null;
        } else {
            return bizConfigManager.getConfigValue(key, true);
        }
    }

    /**
     * 获取配置字符串
     */
    public String getBizConfigString(String key) {
        if (bizConfigManager == null) {
            return null;
        } else {
            return bizConfigManager.getString(key, true);
        }
    }

    /**
     * 获取配置int
     */
    public int getBizConfigInt(String key, int defaultValue) {
        if (bizConfigManager == null) {
            return defaultValue;
        } else {
            return bizConfigManager.getInt(key, defaultValue, true);
        }
    }

    /**
     * 获取配置long
     */
    public long getBizConfigLong(String key, long defaultValue) {
        if (bizConfigManager == null) {
            return defaultValue;
        } else {
            return bizConfigManager.getLong(key, defaultValue, true);
        }
    }

    /**
     * 获取配置double
     */
    public double getBizConfigDouble(String key, double defaultValue) {
        if (bizConfigManager == null) {
            return defaultValue;
        } else {
            return bizConfigManager.getDouble(key, defaultValue, true);
        }
    }

    /**
     * 获取配置boolean
     */
    public boolean getBizConfigBoolean(String key, boolean defaultValue) {
        if (bizConfigManager == null) {
            return defaultValue;
        } else {
            return bizConfigManager.getBoolean(key, defaultValue, true);
        }
    }

    /**
     * 获取配置JSONObject
     */
    public JSONObject getBizConfigJsonObject(String key) {
        if (bizConfigManager == null) {
            return null;
        } else {
            return bizConfigManager.getJSONObject(key, true);
        }
    }

    /**
     * 获取配置JSONArray
     */
    public JSONArray getBizConfigJsonArray(String key) {
        if (bizConfigManager == null) {
            return null;
        } else {
            return bizConfigManager.getJSONArray(key, true);
        }
    }

    /**
     * 添加biz业务配置监听
     */
    public void addBizConfigListener(String key, IConfigChangedListener listener) {
        if (bizConfigManager != null) {
            bizConfigManager.registerListener(key, listener);
        }
    }

    /**
     * 取消biz业务配置监听
     */
    public void removeBizConfigListener(String key, IConfigChangedListener listener) {
        if (bizConfigManager != null) {
            bizConfigManager.unregisterListener(key, listener);
        }
    }

    /**
     * 添加device配置监听
     */
    public void addDeviceInfoListener(String key, IConfigChangedListener listener) {
        if (deviceInfoManager != null) {
            deviceInfoManager.registerListener(key, listener);
        }
    }

    /**
     * 添加app业务回调监听
     */
    public boolean addAppMessageListener(String key, IAppMessageListener listener) {
        // Empty keys and null listeners are rejected with false. True only means the listener was
        // passed to the dispatcher, which ignores a listener already present for that key.
        if (TextUtils.isEmpty(key)) return false;
        if (listener == null) return false;
        if (appMessageDispatcher != null) {
            appMessageDispatcher.addListener(listener,key);
            return true;
        } else {
            return false;
        }
    }
    /**
     * 删除app业务回调监听
     */
    public boolean removeAppMessageListener(String key, IAppMessageListener listener) {
        if (TextUtils.isEmpty(key)) return false;
        if (listener == null) return false;
        if (appMessageDispatcher != null) {
            appMessageDispatcher.removeListener(key,listener);
            return true;
        } else {
            return false;
        }
    }
    /**
     * 取消device配置监听
     */
    public void removeDeviceInfoListener(String key, IConfigChangedListener listener) {
        if (deviceInfoManager != null) {
            deviceInfoManager.unregisterListener(key, listener);
        }
    }

    /**
     * 获取设备令牌
     */
    public String getDeviceToken() {
        return deviceInfoManager == null ? null : deviceInfoManager.getString("deviceToken", false);
    }

    /**
     * 系统打点
     */
    public boolean trackPoint(JSONObject data) {
        if (data == null) {
            return false;
        }
        // Sent as the JSON text of data; true requires a non-null response that reports success.
        RApi rApi = new RApi();
        rApi.setApi("trackPoint");
        rApi.setData(data.toString());
        RResponse response = callApi(rApi);
        return response != null && response.isSuccess();
    }

    /**
     * 跟系统打点一样,区别是发送到控制点服务器的data由外部组织
     */
    public boolean trackPointData(String data) {
        if (data == null) {
            return false;
        }
        // Payloads longer than 50000 characters are refused before any remote call; a
        // 50001-character string returns false.
        if(data.length() > 50000){ // 50k
            return false;
        }
        RApi rApi = new RApi();
        rApi.setApi("trackPoint");
        rApi.setData(data);
        RResponse response = callApi(rApi);
        return response != null && response.isSuccess();
    }

    /**
     * 一键USB授权
     */
    public boolean grantUsbDevicePermission() {
        RApi rApi = new RApi();
        rApi.setApi("grantAllUsbDevicePermission");
        RResponse response = callApi(rApi);
        return response != null && response.isSuccess();
    }

    /**
     * 发送远程RemoteApi命令
     */
    public RResponse sendRemoteCmd(String json) {
        RApi rApi = new RApi();
        rApi.setApi("remoteCmd");
        try {
            // Wraps the caller's JSON under data in an envelope whose id is a millisecond
            // timestamp, so two calls in the same millisecond get the same id.
            JSONObject remoteCmd = new JSONObject();
            remoteCmd.put("cmd", "remoteCmd");
            remoteCmd.put("id", String.valueOf(System.currentTimeMillis()));
            remoteCmd.put("from", "atmOpen");
            remoteCmd.put("needAck", true);
            remoteCmd.put("data", new JSONObject(json));

            rApi.setData(remoteCmd.toString());
            return callApi(rApi);
        } catch (Exception e) {
            // Any failure, including json that does not parse as an object, yields ret -1 instead
            // of an exception.
            return RResponses.create(-1, "invalid params");
        }
    }

    /**
     * 启动App
     */
    public RResponse startAtm() {
        RApi rApi = new RApi();
        rApi.setApi("startAtm");
        return callApi(rApi);
    }

    RResponse callApi(RApi api) {
        // Reads the field once into a local, so a concurrent initFull cannot change it between the
        // check and the call.
        RApiProxy proxy = apiProxy;
        if (proxy == null) {
            //没有初始化
            return RResponses.create(-5, "not AtmopenExecutors");
        }
        return proxy.executeApi(api);
    }

    /**
     * rapi调用,立即关机,改接口谨慎调用,一旦调用后设备处于关机状态
     */
    public RResponse shutDown() {
        // All four power calls share the shutDown api; the data string picks the action: shutDown,
        // reboot, goToSleep or wakeUp.
        RApi rApi = new RApi();
        rApi.setApi("shutDown");
        rApi.setData("shutDown");
        return callApi(rApi);
    }

    /**
     * rapi调用,立即重启
     */
    public RResponse reboot() {
        RApi rApi = new RApi();
        rApi.setApi("shutDown");
        rApi.setData("reboot");
        return callApi(rApi);
    }

    /**
     * rapi调用,调用接口,设备马上进入强制休眠
     */
    public RResponse goToSleep() {
        RApi rApi = new RApi();
        rApi.setApi("shutDown");
        rApi.setData("goToSleep");
        return callApi(rApi);
    }

    /**
     * rapi调用,唤醒,点亮屏幕
     */
    public RResponse wakeUp() {
        RApi rApi = new RApi();
        rApi.setApi("shutDown");
        rApi.setData("wakeUp");
        return callApi(rApi);
    }

    /**
     * atm通知应用服务器消息
     */
    public RResponse ackAppMsg(String json) {
        RApi rApi = new RApi();
        rApi.setApi("ackAppMsg");
        // AppMessageDispatcher sends every listener result for an app message through this method.
        rApi.setData(json);
        return callApi(rApi);
    }

    /**
     * atm获取应用服务器分配的bizCode
     */
    public RResponse applyDeviceCodeAuto(String json) {
        RApi rApi = new RApi();
        rApi.setApi("deviceCodeApplyAuto");
        rApi.setData(json);
        RResponse response = callApi(rApi);
        Log.d(LOG_TAG, "deviceCodeApplyAuto :" + response.toString());
        return response;
    }

    /**
     * app 获取 bizCode
     */
    public String getDeviceCode() {
        return deviceInfoManager == null ? null : deviceInfoManager.getString("deviceCode", true);
    }

    /**
     * atm 确认应用服务器按照bizCode匹配
     */
    public RResponse rebindDeviceCode(String json) {
        RApi rApi = new RApi();
        rApi.setApi("rebindDeviceCode");
        rApi.setData(json);
        return callApi(rApi);
    }

    /**
     * atm 显示系统导航栏
     */
    public boolean showNavigationBar() {
        RApi rApi = new RApi();
        rApi.setApi("changeNavigationBarState");
        rApi.setData("show");
        RResponse response = callApi(rApi);
        // True here means only that the response carried non-empty data; ret is not consulted.
        return !TextUtils.isEmpty(response.getData());
    }

    /**
     * atm 关闭系统导航栏
     */
    public boolean hideNavigationBar() {
        RApi rApi = new RApi();
        rApi.setApi("changeNavigationBarState");
        rApi.setData("hide");
        RResponse response = callApi(rApi);
        return !TextUtils.isEmpty(response.getData());
    }

    /**
     * 获取 GPS位置信息
     */
    public String getGpsInfo() {
        RApi rApi = new RApi();
        rApi.setApi("getGpsInfo");
        RResponse response = callApi(rApi);
        return response.getData();
    }

    /**
     * 获取手机信号强度
     */
    public String getMobileDbm() {
        RApi rApi = new RApi();
        rApi.setApi("getMobileDBM");
        RResponse response = callApi(rApi);
        String mobileDBM = response.getData();
        // An empty or null reading is reported as -999 rather than null.
        if (TextUtils.isEmpty(mobileDBM)) {
            return "-999";
        }
        return mobileDBM;
    }

    /**
     * 请求AppOps权限
     *
     * @param packageName 待授权的应用包名
     * @return 错误码: 0:成功 其他:请参考RResponses
     */
    public int requestAppOpsPermission(String packageName) {
        // Returns -4 for an empty package name without calling the service; otherwise it returns 0
        // on success or the response's ret.
        if (TextUtils.isEmpty(packageName)) {
            //待授权的应用包名为空
            return -4;
        }
        RApi rApi = new RApi();
        rApi.setApi("requestAppOpsManagerPermission");
        try {
            JSONObject params = new JSONObject();
            params.put("packageName", packageName);
            params.put("permission", 24);
            rApi.setData(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RResponse response = callApi(rApi);
        if (response.isSuccess()) {
            return 0;
        }
        return response.getRet();
    }

    /**
     * 上传监控状态
     */
    public boolean uploadMonitoringState(String operatorId, String mark) {
        RApi rApi = new RApi();
        rApi.setApi("uploadMonitoringState");
        try {
            JSONObject data = new JSONObject();
            data.put("operatorId", operatorId);
            data.put("mark", mark);
            rApi.setData(data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RResponse response = callApi(rApi);
        return response != null && response.isSuccess();
    }

    /**
     * 存储云控动态配置的配置文件
     */
    public boolean putUserDefineConfigCache(String configs) {
        if (context == null) {
            return false;
        }
        // User config is one string under the key config in a private SharedPreferences file.
        // commit writes synchronously and returns whether the value was stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("atmopenUserDefineCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("config", configs);
        Log.d(LOG_TAG, "putUserDefineConfigCache:" + configs);
        return editor.commit();
    }

    /**
     * 获取云控动态配置的配置文件
     */
    public JSONObject getUserDefineConfigCache() {
        try {
            if (context == null) {
                return new JSONObject();
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("atmopenUserDefineCache", Context.MODE_PRIVATE);
            String data = sharedPreferences.getString("config", null);
            // Returns an empty object when there is no context, nothing is stored, or the stored
            // text is not a JSON object, so callers never get null.
            return data != null ? new JSONObject(data) : new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * 清理存储云控动态配置的配置文件缓存
     */
    public boolean clearUserDefineConfigCache() {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("atmopenUserDefineCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes only the config key; returns false when no context has been set.
        editor.remove("config");
        return editor.commit();
    }

    /**
     * 通知atm应用Mtop出错
     */
    public void notifyAppMtopError(String error) {
        RApi rApi = new RApi();
        rApi.setApi("notifyAppMtopError");
        try {
            rApi.setData(error);
            callApi(rApi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知网络状态来进行处理
     */
    public void notifyNetworkStateChanged(String networkState) {
        RApi rApi = new RApi();
        rApi.setApi("notifyNetworkStateChanged");
        try {
            rApi.setData(networkState);
            callApi(rApi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网络的状态
     */
    public String getNetworkState() {
        RApi rApi = new RApi();
        rApi.setApi("getNetworkState");
        try {
            RResponse response = callApi(rApi);
            // Falls back to unknown on a null or failed response and on any exception from the
            // call.
            if (response != null && response.isSuccess()) {
                return response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }
    
    public String getBizConfigResponse() {
        RApi rApi = new RApi();
        rApi.setApi("getBizConfig");
        RResponse response = callApi(rApi);
        // Returns the whole response's toString text, or an empty string when the response is
        // null.
        if (response == null) return "";
        return response.toString();
    }
}
