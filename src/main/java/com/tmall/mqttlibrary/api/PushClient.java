/*
 * Binds the app to an MQTT push service installed in a separate package and relays calls to it
 * through the binder that service returns. init saves the context, primes the message receiver and
 * starts the bind; the connection callback stores the binder, reports the init result and
 * registers a state listener that passes connect and disconnect changes on to registered
 * listeners. connect, getDeviceToken and the send methods first check for a stored binder, so init
 * must have run and the bind must have completed before they do anything. Outgoing payloads are
 * wrapped in a JSON envelope and tagged with the app key fetched during init.
 */
package com.tmall.mqttlibrary.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.mqttlibrary.api.listener.PushAsyncInitListener;
import com.tmall.mqttlibrary.api.listener.PushConnectionListener;
import com.tmall.mqttlibrary.api.listener.PushConnectionStateChangeListener;
import com.tmall.mqttlibrary.api.listener.PushGetDeviceTokenListener;
import com.tmall.mqttlibrary.api.listener.PushMessageListener;
import com.tmall.mqttlibrary.api.listener.PushSendMessageListener;
import com.tmall.mqttlibrary.security.WirelessSecurityBox;
import com.tmall.terminal.mqtt.alibaba.service.binder.IMQTTAPIBinder;
import com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTConnectionListener;
import com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTConnectionStateChangeListener;
import com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTGetDeviceTokenListener;
import com.tmall.terminal.mqtt.alibaba.service.binder.listener.IMQTTSendDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClient {

    /**
     * Shared client. PushMessageReceiver also reads its message listeners through getInstance.
     */
    private static PushClient instance = null;
    private static final String servicePackageName = "com.tmall.terminal.mqtt";
    /**
     * Used as the intent action both when querying for the service and when binding. The intent is
     * then limited to servicePackageName.
     */
    private static String serviceClassName = "com.tmall.terminal.mqtt.alibaba.service.TmallMqttService";
    /**
     * Passed to the security box to look up the app key.
     */
    private static int bizId = 1;
    /**
     * Set by init. buildMessageJson reads the package name from it.
     */
    private Context context;

    /**
     * Returns the stored client, creating it first when none exists yet.
     */
    public static PushClient getInstance(){
        if(instance == null){
            synchronized (PushClient.class) {
                instance = new PushClient();
            }
        }
        return instance;
    }

    /**
     * The listener from the latest bind attempt that got past the null and already-bound checks.
     * serviceConnection reports to it.
     */
    private PushAsyncInitListener initListener = null;
    private IMQTTAPIBinder mqttBinder = null;

    /**
     * Becomes true after the first onServiceConnected. A later reconnect of the service therefore
     * does not report onInit again, but it still registers a new state listener on the new binder.
     */
    private boolean initNotified = false;
    /**
     * Last state reported by the service. Repeat reports of the same state are dropped against it.
     */
    private boolean connected = false;
    /**
     * Fetched from the security box in bindMqttService. Sent along with the binder calls that take
     * a key.
     */
    private String appKey = null;

    private String logTag = "[tmall-push] client";

    /**
     * The context is stored before binding because buildMessageJson needs it. PushMessageReceiver
     * keeps only the first context it is given.
     */
    public void init(Context context, PushAsyncInitListener listener) {
        this.context = context;
        PushMessageReceiver.init(context);
        bindMqttService(context, bizId, listener);
    }



    /**
     * Called by the system when the bind completes and again if the service process goes away.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                mqttBinder = IMQTTAPIBinder.Stub.asInterface(service);
                Log.d(logTag, "bind service success");
                if (initListener != null) {
                    // Only the first connection reports ERROR_OK. On a reconnect this step is
                    // skipped, while the state listener below is registered again.
                    if (!initNotified) initListener.onInit(PushErrorCode.ERROR_OK);
                    try {
                        // Registers under appKey. The remote service calls onStateChange, which
                        // reaches each listener in connectionStateListeners.
                        mqttBinder.addConnectionStateChangeListener(appKey, new IMQTTConnectionStateChangeListener.Stub() {
                            @Override
                            public void onStateChange(boolean newState) {
                                // Example: connected is false and newState is true, so connected
                                // is set to true and each listener gets onConnected. A second true
                                // is only logged.
                                if (connected != newState) {
                                    connected = newState;
                                    for (PushConnectionStateChangeListener listener : connectionStateListeners) {
                                        if (newState) {
                                            listener.onConnected();
                                        } else {
                                            listener.onDisconnected();
                                        }
                                    }
                                } else {
                                    Log.d(logTag, "prev state: " + connected + ", current state: " + newState + ", ignored");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.e(logTag, "can not bind to mqtt service");
                // A null binder reports the service as not available, unless a result was already
                // reported.
                if (initListener != null && !initNotified) {
                    initListener.onInit(PushErrorCode.ERROR_SDK_SERVICE_IS_NOT_AVALIABLE);
                }
            }
            // Set in both branches, so at most one onInit comes from this callback per client.
            initNotified = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(logTag, "cmns service disconnected");
            // Clearing the binder makes later calls report not-initialized until the system
            // delivers onServiceConnected again.
            mqttBinder = null;
        }
    };


    /**
     * The result reaches the listener either immediately (an error or already bound) or later
     * through serviceConnection.
     */
    private void bindMqttService(Context context, int bizId, PushAsyncInitListener listener) {
        try{
            if (listener == null) {
                Log.e(logTag, "init listener is null");
                return;
            }

            // Already bound: reports success without binding a second time.
            if (mqttBinder != null) {
                Log.d(logTag, "mqtt has inited before.");
                listener.onInit(PushErrorCode.ERROR_OK);
                return;
            }

            // Stored before bindService so the connection callback can report to it.
            initListener = listener;

            appKey = WirelessSecurityBox.getInstance().getAppKey(context, bizId);
            // A null or empty key stops the attempt before any bind is made.
            if (TextUtils.isEmpty(appKey)) {
                Log.e(logTag, "security get appkey failed");
                listener.onInit(PushErrorCode.ERROR_SECURITYBOX_GETAPPKEY_ERROR);
                return;
            }

            Intent tmallIntent = new Intent(serviceClassName);
            // The lookup below only produces log lines. Binding goes ahead whatever it finds.
            List<ResolveInfo> packagenames = context.getPackageManager().queryIntentServices(tmallIntent, PackageManager.GET_RESOLVED_FILTER);
            boolean findCorrectPpackage = false;
            if(packagenames.size() >0){
                for(int i=0;i<packagenames.size();i++){
                    if(servicePackageName.equals(packagenames.get(i).serviceInfo.packageName)){
                        findCorrectPpackage = true;
                        break;
                    }
                }
                if(findCorrectPpackage){
                    Log.d(logTag, "1bind service at: "+servicePackageName);
                } else {
                    Log.d(logTag, "doesn't bind any packagename.....");
                }
            }else{
                Log.d(logTag, "cant find packagename for tmallservice, no install yet??!!");
            }
            // Limits the intent to the service package.
            tmallIntent.setPackage(servicePackageName);
            // false means the system will not bind, so the failure is reported now. true means the
            // result arrives in onServiceConnected.
            if (!context.bindService(tmallIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                listener.onInit(PushErrorCode.ERROR_SDK_SERVICE_IS_NOT_AVALIABLE);
            }
        }catch (Exception e){
            Log.e(logTag, "init failed: " + e.toString());
            // Any exception during setup is reported as the service being unavailable.
            listener.onInit(PushErrorCode.ERROR_SDK_SERVICE_IS_NOT_AVALIABLE);
        }

    }

    /**
     * Stays null until the first add. PushMessageReceiver treats null the same as an empty list.
     */
    private List<PushMessageListener> messageListeners = null;

    /**
     * Duplicates and null are added as given. Each entry is called once per received message.
     */
    public void addMessageListener(PushMessageListener listener){
        if(messageListeners == null) messageListeners = new ArrayList<PushMessageListener>();
        messageListeners.add(listener);
    }
    /**
     * Returns the list itself rather than a copy.
     */
    public List<PushMessageListener> getMessageListeners(){
        return messageListeners;
    }




    /**
     * Asks the remote service each time instead of reading the cached connected field. Returns
     * false when there is no binder or the remote call throws.
     */
    public boolean isConnected() {
        try {
            if (mqttBinder == null) {
                Log.e(logTag, "mqtt binder is null, please call init first");
                return false;
            }
            return mqttBinder.isConnected();
        } catch (Exception e) {
            Log.e(logTag, "isConnected failed: " + e.toString());
        }
        return false;
    }

    private List<PushConnectionStateChangeListener> connectionStateListeners = new ArrayList<PushConnectionStateChangeListener>();

    /**
     * The new listener immediately gets the current state from isConnected. A listener added
     * before the bind completes therefore gets onDisconnected first.
     */
    public void addConnectionStateListener(PushConnectionStateChangeListener listener) {
        try {
            if (listener == null) {
                Log.e(logTag, "connect listener is null");
                return;
            }
            connectionStateListeners.add(listener);
            if (isConnected()) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connect(final PushConnectionListener listener) {
        try {
            if (listener == null) {
                Log.e(logTag, "connect listener is null");
                return;
            }

            if (mqttBinder == null) {
                // Without a binder the listener gets ERROR_SERVICE_IS_NOT_INITIALIZED and no
                // connect is attempted.
                listener.onConnectResult(PushErrorCode.ERROR_SERVICE_IS_NOT_INITIALIZED);
                Log.e(logTag,"mqtt binder is null, please call init first");
                return;
            }

            // The service's error code is passed to the listener unchanged.
            mqttBinder.connect(new IMQTTConnectionListener.Stub() {
                @Override
                public void onConnect(int errorCode) {
                    Log.i(logTag, "connect errorCode: " + errorCode);
                    listener.onConnectResult(errorCode);
                }
            });
        } catch (Exception e) {
            Log.e(logTag, "connect error: " + e.toString());
            e.printStackTrace();
            listener.onConnectResult(PushErrorCode.ERROR_UNEXPECT_RUN_ERROR);
        }
    }

    public void getDeviceToken(final PushGetDeviceTokenListener listener) {
        try {
            if (listener == null) {
                Log.e(logTag, "get DeviceToken listener is null");
                return;
            }

            if (mqttBinder == null) {
                // Failures report an empty token string together with the error code.
                listener.onTokenResult(PushErrorCode.ERROR_SERVICE_IS_NOT_INITIALIZED, "");
                Log.e(logTag,"mqtt binder is null, please call init first");
                return;
            }

            mqttBinder.getDeviceToken(appKey, new IMQTTGetDeviceTokenListener.Stub() {
                @Override
                public void onGetDeviceToken(int errorCode, String deviceToken) {
                    Log.i(logTag, "get DeviceToken: " + errorCode);
                    listener.onTokenResult(errorCode, deviceToken);
                }
            });
        } catch (Exception e) {
            Log.e(logTag, "connect error: " + e.toString());
            e.printStackTrace();
            listener.onTokenResult(PushErrorCode.ERROR_UNEXPECT_RUN_ERROR, "");
        }
    }

    /**
     * Fire-and-forget: there is no result callback, and the envelope carries no requestid.
     */
    public void sendMessage(String json) {
        try {
            if (mqttBinder == null) {
                Log.e(logTag, "mqtt binder is null, please call init first");
                return;
            }

            // Example: the input {"a":1} becomes
            // {"data":"{\"a\":1}","timestamp":"<ms>","packagename":"<app package>"}. The payload
            // is stored as an escaped string, not as a nested object.
            json = buildMessageJson(null, json);

            mqttBinder.sendMessage(appKey, json);
        } catch (Exception e) {
            Log.e(logTag, "sendMessage error: " + e.toString());
            e.printStackTrace();
        }
    }

    public void sendMessageWithReply(String json, final PushSendMessageListener listener) {
        try {
            if (listener == null) {
                Log.e(logTag, "sendMessageWithReply listener is null");
                return;
            }

            if (mqttBinder == null) {
                Log.e(logTag, "mqtt binder is null, please call init first");
                listener.onSendResult(PushErrorCode.ERROR_SERVICE_IS_NOT_INITIALIZED);
                return;
            }

            // The same id goes inside the envelope and is passed to the binder as a separate
            // argument.
            final String requestId = randomRequestId();
            json = buildMessageJson(requestId, json);

            mqttBinder.sendMessageWithReply(requestId, appKey, json, new IMQTTSendDataListener.Stub() {
                @Override
                public void onSendData(int errorCode, String data) {
                    Log.i(logTag, "sendMessageWithReply errorCode: " + errorCode);
                    // Only the error code reaches the listener. The reply data is logged by
                    // neither side and is dropped.
                    listener.onSendResult(errorCode);
                }
            });
        } catch (Exception e) {
            Log.e("[push] client", "sendMessageWithReply error: " + e.toString());
            e.printStackTrace();
            listener.onSendResult(PushErrorCode.ERROR_UNEXPECT_RUN_ERROR);
        }
    }

    public void sendMessageWithAckReply(String optId, String json, final PushSendMessageListener listener) {
        try {
            if (listener == null) {
                Log.e("[push] client", "sendMessageWithAckReply listener is null");
                return;
            }

            if (mqttBinder == null) {
                listener.onSendResult(PushErrorCode.ERROR_SERVICE_IS_NOT_INITIALIZED);
                Log.e("[push] client","mqtt binder is null, please call init first");
                return;
            }

            // Here the id is carried only inside the envelope. The binder call takes no separate
            // id.
            String requestId = randomRequestId();
            json = buildMessageJson(requestId, json);

            mqttBinder.sendMessageWithAckReply(appKey, json, new IMQTTSendDataListener.Stub() {
                @Override
                public void onSendData(int errorCode, String data) {
                    Log.i("[push] client", "sendMessageWithAckReply errorCode: " + errorCode);
                    listener.onSendResult(errorCode);
                }
            });
        } catch (Exception e) {
            Log.e("[push] client", "sendMessageWithAckReply error: " + e.toString());
            e.printStackTrace();
            listener.onSendResult(PushErrorCode.ERROR_UNEXPECT_RUN_ERROR);
        }
    }

    // Concatenates the sorted keys and non-empty values, but the result is never returned.
    private String buildSignContent(JSONObject object) {
        try {
            Vector<String> vectorObjectKeys = new Vector<String>();

            final Iterator it = object.keys();
            while(it.hasNext())
                vectorObjectKeys.addElement((String) it.next());

            String signContent = "";

            Collections.sort(vectorObjectKeys);

            for (String key : vectorObjectKeys)
                if (!TextUtils.isEmpty(object.getString(key)))
                    signContent += key + object.getString(key);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private String randomRequestId() {
        // A decimal string in [0, 1) from Math.random, such as "0.4821…".
        return String.valueOf(Math.random());
    }

    /**
     * Returns "" if JSON building throws JSONException. The timestamp is epoch milliseconds stored
     * as a string.
     */
    private String buildMessageJson(String requestId, String data) {
        String json = "";
        try {
            JSONObject jsonObjMsg = new JSONObject();
            jsonObjMsg.put("data", data);
            jsonObjMsg.put("timestamp", String.valueOf(new Date().getTime()));
            jsonObjMsg.put("packagename", context.getPackageName());
            if (requestId != null) {
                jsonObjMsg.put("requestid", requestId);
            }
            json = jsonObjMsg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
