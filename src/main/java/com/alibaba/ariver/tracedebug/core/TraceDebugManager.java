/*
 * Coordinates one trace-debug session for an app. It owns the reporter, the performance monitor,
 * the cache pool and the websocket channel, and it reacts to channel callbacks. enable sets the
 * base times and device info, builds the channel and connects it on an urgent executor.
 * onChannelConnected starts the cache pool and monitor and queues the device info. onConnectClosed
 * reverses this and clears the channel so enable can run again. JSON commands from the IDE are
 * dispatched in parseIDECommand.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.bean.DeviceInfo;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TraceDebugManager implements TraceDebugWSChannelCallback {

    private static final String TAG = "TraceDebugLog";

    private TraceDebugViewManager viewManager;
    private TraceDebugMonitor monitor;
    private TraceDebugWSChannel channel;
    private TraceDataReporter reporter;
    private TraceDataCachePool cachePool = new TraceDataCachePool();
    private DeviceInfo mDeviceInfo;
    private String forceUrl;
    private App app;
    /**
     * Static, so the value set by the most recently constructed manager is seen everywhere. It
     * stays empty when no environment service exists.
     */
    static String defaultClientType = "";

    public TraceDebugManager(App app) {
        reporter = new TraceDataReporter(app.getStartUrl(), cachePool);
        // Both base times start at construction time until enable replaces them.
        TraceDataReporter.appxBaseTime = TraceDataReporter.clientBaseTime = System.currentTimeMillis();
        monitor = new TraceDebugMonitor(app, reporter);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        AppModel appModel = app.getData(AppModel.class);
        if (environmentService != null) {
            // Prefers the platform derived from the app info origin, otherwise uses the
            // environment's default platform.
            if (appModel != null && appModel.getAppInfoModel() != null) {
                defaultClientType = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
            } else {
                defaultClientType = environmentService.defaultPlatform();
            }
        }
    }

    public TraceDataReporter getReporter() {
        return reporter;
    }

    public void startMonitor() {
        if (monitor != null) {
            monitor.start();
        }
    }

    public void stopMonitor() {
        if (monitor != null) {
            monitor.stop();
        }
    }

    public void enable(App app, String userAgent, long startupTImestamp) {
        // A non-null channel means a session is already set up or connecting, so repeated calls
        // are ignored.
        if (channel != null) {
            return;
        }
        this.app = app;
        String channelId = BundleUtils.getString(app.getStartParams(), "channelId");
        // Without a channelId in the start params no channel is created, and isEnable stays false.
        if (TextUtils.isEmpty(channelId)) {
            RVLogger.d(TAG, "registerWorker...channelId is null");
            return;
        }
        TraceDataReporter.appxBaseTime = startupTImestamp;
        TraceDataReporter.clientBaseTime = ExtensionPoint.as(TraceDebugPoint.class).node(app).create().onCheckBaseTime();
        RVLogger.d(TAG, "appx: " + TraceDataReporter.appxBaseTime + ", client: " + TraceDataReporter.clientBaseTime);
        // A non-positive client time falls back to the startup timestamp. For example, 0 becomes
        // appxBaseTime.
        if(TraceDataReporter.clientBaseTime <= 0){
            TraceDataReporter.clientBaseTime = TraceDataReporter.appxBaseTime;
        }
        channel = new TraceDebugWSChannel(app.getAppId(), this);
        RVAppInfoManager infoManager = RVProxy.get(RVAppInfoManager.class);
        // The app info manager is consulted first, then the app's own AppModel data.
        AppModel appModel = infoManager.getAppModel(AppInfoQuery.make(app.getAppId()));
        if (appModel == null) {
            appModel = app.getData(AppModel.class);
        }
        mDeviceInfo = DeviceInfo.getDeviceInfo();
        if(appModel != null){
            mDeviceInfo.setAppId(appModel.getAppId());
            mDeviceInfo.setAppName(appModel.getAppInfoModel().getName());
            mDeviceInfo.setAppVersion(appModel.getAppVersion());
            mDeviceInfo.setAppHome(appModel.getAppInfoModel().getMainUrl());
        }
        mDeviceInfo.setStartTime(TraceDataReporter.appxBaseTime);
        mDeviceInfo.setBaseTime(TraceDataReporter.clientBaseTime);
        AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
        if(appConfigModel != null){
            // Records how many pages the app config declares.
            mDeviceInfo.setConfigPageNum(appConfigModel.getPages().size());
        }
        AppContext appContext = app.getAppContext();
        if(appContext != null) {
            try {
                Context context = appContext.getContext().getApplicationContext();
                String packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                String clientName = null;
                // The label resource wins over the non-localized label. If neither yields text,
                // the client name is left unset.
                if(info.applicationInfo.labelRes != 0){
                    clientName = context.getResources().getString(info.applicationInfo.labelRes);
                }else if(info.applicationInfo.nonLocalizedLabel != null) {
                    clientName = info.applicationInfo.nonLocalizedLabel.toString();
                }
                if(!TextUtils.isEmpty(clientName)){
                    mDeviceInfo.setClientName(clientName);
                }
                mDeviceInfo.setClientVersion(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        String url;
        // With a forced address no panel is created and viewManager stays null, which is why the
        // callbacks skip the panel when forceUrl is set. Otherwise the panel is shown and the
        // default URL is built from channelId and the app id.
        if (forceUrl != null) {
            url = forceUrl;
        } else {
            viewManager = new TraceDebugViewManager(app);
            viewManager.showTraceDebugPanel();
            url = String.format("wss://openchannel.example/group/connect/%s?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s", channelId, app.getAppId());
        }
        RVLogger.e(TAG, "connect: " + url);
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        final String connectUrl = url;
        // Connecting runs off the calling thread. Failures are only logged.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.e(TAG, "connect: " + connectUrl);
                    channel.connect(connectUrl, headers);
                } catch (Exception e) {
                    RVLogger.e(TAG, "trace debug connect error!", e);
                }
            }
        });
    }

    public boolean isEnable() {
        return channel != null;
    }

    public void forceSetWebSocketAddr(String url) {
        forceUrl = url;
    }

    @Override
    public void onChannelConnected(String channelId) {
        // The channel is handed over before start, so the pool's first run can already see it as
        // connected.
        cachePool.setChannel(channel);
        if (forceUrl == null) {
            viewManager.toggleTraceDebugPanelStatus();
        }
        cachePool.start();
        monitor.start();
        // start has just cleared the pool's stopped flag, so this device info is kept even on a
        // reconnect after an earlier stop.
        sendDeviceInfo();
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (traceDebugPoint != null) {
            traceDebugPoint.onStart(reporter);
        }
    }

    @Override
    public void onConnectClosed(String reason) {
        if (forceUrl == null) {
            viewManager.toggleTraceDebugPanelStatus();
        }
        monitor.stop();
        // Once stopped, the pool drops further messages and traces. Clearing channel and forceUrl
        // lets a later enable build a new connection, using the default address unless one is
        // forced again.
        cachePool.stop();
        channel = null;
        forceUrl = null;
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (traceDebugPoint != null) {
            traceDebugPoint.onStop();
        }
    }

    @Override
    public void onConnectError(String channelId, int errCode, String errMsg) {
    }

    @Override
    public void onMessage(byte[] bytes) {
        // Bytes are decoded with the platform default charset, then handled as text.
        String data = new String(bytes);
        onMessage(data);
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(message);
            RVLogger.d(TAG, jsonObject.toJSONString());
            parseIDECommand(jsonObject);
        } catch (Exception e2) {
            // Malformed JSON is routed to onConnectError, which does nothing here.
            onConnectError("", 1, String.format("data parse error, message=%s", message));
        }
    }

    public void parseIDECommand(JSONObject jsonObject) {
        String type;
        // Messages without a type key, or with an unknown type, are ignored. refresh pushes the
        // pending trace batch out when connected, disconnect closes the channel, and getDeviceInfo
        // queues the device info again.
        if(jsonObject.containsKey("type")){
            type = jsonObject.getString("type");
            switch (type) {
                case IdeCommand.REFRESH:
                    cachePool.forceCache();
                    break;
                case IdeCommand.DISCONNECT:
                    channel.close();
                    break;
                case IdeCommand.GETDEVICEINFO:
                    sendDeviceInfo();
                    break;
                default:

            }
        }

    }

    private void sendDeviceInfo(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "getDeviceInfo");
            // fastjson serializes mDeviceInfo as the data field.
            jsonObject.put("data", mDeviceInfo);
            cachePool.cacheMsg(jsonObject.toJSONString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Type values the IDE sends in its JSON commands.
     */
    interface IdeCommand {
        String REFRESH = "refresh";
        String DISCONNECT = "disconnect";
        String GETDEVICEINFO = "getDeviceInfo";
    }
}
