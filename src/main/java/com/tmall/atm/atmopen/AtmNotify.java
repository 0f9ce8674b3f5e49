/*
 * Binder callback object given to RApiProxy. It receives messages from the remote service and
 * routes them to IMessageDispatcher instances by type string. AtmClient registers the dispatchers
 * with setDispatcher before connecting, and onAttach and onDetach pass connection changes to all
 * of them. JSON messages carry a type and data, optionally encrypted, while notification objects
 * are routed by their numeric type. The map is guarded by its own monitor; each lookup copies the
 * dispatcher out, so the call on it runs outside the lock.
 */
package com.tmall.atm.atmopen;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.INotify;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RAtmpMsgNotify;
import com.tmall.atm.atmopen.windvane.H5NotifyUtil;

import java.util.HashMap;

import org.json.JSONObject;

class AtmNotify extends INotify.Stub {

    private final String TAG = "AtmNotify";

    private static final String ACTION_NOTIFY_MESSAGE = "com.tmall.atm.atmopen.NOTIFY_MESSAGE";
    private static final String ACTION_JSON_MESSAGE = "com.tmall.atm.atmopen.JSON_MESSAGE";

    /**
     * Keyed by message type such as appMessage or externalDeviceGet; setting a type again replaces
     * the earlier dispatcher.
     */
    private final HashMap<String, IMessageDispatcher> dispatcherArrayMap = new HashMap<>();
    private final Context context;

    public AtmNotify(Context context) {
        this.context = context;
    }

    void onAttach() {
        synchronized (dispatcherArrayMap) {
            for (IMessageDispatcher dispatcher : dispatcherArrayMap.values()) {
                dispatcher.forceSync();
            }
        }
    }

    void onDetach() {
        synchronized (dispatcherArrayMap) {
            for (IMessageDispatcher dispatcher : dispatcherArrayMap.values()) {
                dispatcher.onStop();
            }
        }
    }

    void setDispatcher(String type, IMessageDispatcher dispatcher) {
        if (type == null || dispatcher == null) return;
        synchronized (dispatcherArrayMap) {
            dispatcherArrayMap.put(type, dispatcher);
        }
    }

    void cancelDispatcher(String type) {
        if (type == null) return;
        synchronized (dispatcherArrayMap) {
            dispatcherArrayMap.remove(type);
        }
    }

    private void dispatch(String type, String json) {
        IMessageDispatcher dispatcher;
        synchronized (dispatcherArrayMap) {
            dispatcher = dispatcherArrayMap.get(type);
        }
        // A type with no registered dispatcher is dropped without any log.
        if (dispatcher != null) {
            dispatcher.onMessage(json);
        }
    }

    @Override
    public void onMessage(String json) throws RemoteException {
        onProcessMessage(json);
    }

    private void onProcessMessage(String json) {
        try {
            // Both type and data must be present, or getString throws and the message is dropped
            // with a log line. When encrypt is true and encryptMode is missing, mode 3 is passed
            // to Security.decrypt.
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.getString("type");
            String data = jsonObject.getString("data");
            if (jsonObject.optBoolean("encrypt", false)) {
                int encryptMode = jsonObject.optInt("encryptMode", 3);
                data = Security.getInstance().decrypt(encryptMode, data);
            }
            dispatch(type, data);
            Log.d(TAG, "onProcessMessage   type:" + type + "      data：" + data);

        } catch (Exception e) {
            Log.d(TAG, "onProcessMessage:" + e.toString());
        }
    }

    @Override
    public void onMassage(RAtmpMsgNotify msg) throws RemoteException {
        onProcessMassage(msg);
    }

    private void onProcessMassage(RAtmpMsgNotify msg) {
        Log.d(TAG, "onMassage(RAtmpMsgNotify msg) :" + msg.toString());
        // Type 1 goes to H5NotifyUtil, type 2 to the command switch below, and any other type to
        // the appMessage dispatcher, which acks it.
        if (msg.getType() == 1) {
            H5NotifyUtil.postAtmpMsgNotify(msg);
        } else if (msg.getType() == 2) {
            paserRAtmpMsg(msg);
        } else {
            dispatch(msg);
        }
    }

    private void dispatch(RAtmpMsgNotify msg) {
        IMessageDispatcher dispatcher;
        synchronized (dispatcherArrayMap) {
            dispatcher = dispatcherArrayMap.get("appMessage");
        }
        if (dispatcher != null) {
            dispatcher.onNotify(msg);
        }
    }

    @Override
    public String onRefreshExternalDeviceInfoSync() throws RemoteException {
        IMessageDispatcher dispatcher;
        synchronized (dispatcherArrayMap) {
            dispatcher = dispatcherArrayMap.get("externalDeviceGet");
        }
        // Returns null when no external-device dispatcher is registered, which is the case until
        // initFull has run.
        if (dispatcher == null) {
            return null;
        }
        return dispatcher.getExtraInfo();
    }

    private void paserRAtmpMsg(RAtmpMsgNotify msg) {
        Log.d(TAG, "paserRAtmpMsg");
        String cmd = msg.getCommand();
        // Only the netAssessmentNofity command is forwarded; all other commands are dropped.
        switch (cmd) {
            case "netAssessmentNofity":
                H5NotifyUtil.postNotification(msg.getCommand(), msg.getMsg());
                break;
            default:
                break;
        }
    }
}
