/*
 * Receives registration and message callbacks from its base intent service and forwards them into
 * AgooHub, which delivers them to listeners on its own thread. Error codes are only logged, and
 * onError forwards nothing.
 */
package com.tmall.ighw.wireless.common.agoo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taobao.agoo.TaobaoBaseIntentService;

public class AgooMessageService extends TaobaoBaseIntentService {
	private static final String TAG = "AgooMessageService";
	
	@Override
    public void onRegistered(Context context, String errorCode) {
        Log.d(TAG, "onRegistered," + errorCode);
        AgooHub.getInstance().postRegistrationState(AgooHub.STATE_REGISTERED);
    }

    @Override
    public void onUnregistered(Context context, String errorCode) {
        Log.d(TAG, "onUnregistered," + errorCode);
        AgooHub.getInstance().postRegistrationState(AgooHub.STATE_UNREGISTERED);
    }

    @Override
    public void onError(Context arg0, String errorCode) {
        Log.e(TAG, "onError," + errorCode);
    }

    @Override
    public void onMessage(Context arg0, Intent intent) {
        Log.e(TAG, "onMessage");
        
        // A missing extra yields null, and AgooHub.dispatchMessage then drops the message.
        String msgId = intent.getStringExtra("id");
        String msgBody = intent.getStringExtra("body");
        AgooHub.getInstance().dispatchMessage(msgId, msgBody);
    }
}
