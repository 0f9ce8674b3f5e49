/*
 * Receives the push service's pass-through broadcast and hands each message to the message
 * listeners registered on the PushClient instance. It does nothing when no listeners have been
 * added.
 */
package com.tmall.mqttlibrary.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tmall.mqttlibrary.api.listener.PushMessageListener;

import java.util.List;

public class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = PushMessageReceiver.class.getSimpleName();
    /**
     * Set once by PushClient.init. Later calls leave it unchanged.
     */
    private static Context mContext;
    private static final String PASSTHROUGH_ACTION = "com.tmall.terminal.mqtt.intent.PASSTHROUGH";
    private static final String PAYLOAD = "payload";
    private static final String MID = "mid";

    public static void init(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PASSTHROUGH_ACTION.equals(action)) {

            // A missing mid extra arrives as 0.
            long mid = intent.getLongExtra(MID, 0);
            String payload = intent.getStringExtra(PAYLOAD);

            Log.e(TAG,"receive message and mid: " + mid  + " payload is " + payload);

            // Read on each broadcast, so listeners added after init still receive messages.
            List<PushMessageListener> listenerList = PushClient.getInstance().getMessageListeners();
            if(listenerList == null || listenerList.isEmpty()){
                Log.e(TAG,"PushClient.getInstance().getMessageListenerList() is null");
                return;
            }

            for(PushMessageListener listener : listenerList){
                listener.onMessage(mid , payload) ;
            }

        }
    }
}
