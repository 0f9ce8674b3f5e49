/*
 * Handles the in-app push broadcast: reads the command extra and, for the message command,
 * extracts the body's type and fans the raw body out to the listeners. A listener with a blank
 * filter type receives every message; one with a filter receives only messages whose type equals
 * it.
 */
package com.taobao.cun.bundle.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.List;

public class PushBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "PushBroadcastReceiver";
	
	/**
	 * The creator's list is kept as given and iterated on every broadcast.
	 */
	private List<PushServiceListener> mListeners = null;
	
	
	public PushBroadcastReceiver(List<PushServiceListener> listeners) {
		this.mListeners = listeners;
	}

	public void onReceive(Context context, Intent intent) {
		String command = null;
		try {
			command = intent.getStringExtra(PushService.PARAM_COMMAND);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "command()[" + command + "]");
		if (PushService.COMMAND_MESSAGE.equals(command)) {
			try {
				String msgBody = intent.getStringExtra(PushService.PARAM_MSGBODY);
				message(msgBody);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
    }
	
	/**
	 * Type comes from key type, else msgType; e.g. {"msgType":"a"} gives a, so a listener
	 * filtering on a and one with a blank filter both receive it. A blank body skips parsing and
	 * reaches only unfiltered listeners; a body that fails to parse stops delivery entirely.
	 */
	private void message(String msgBody) {
		Logger.d(TAG, "command()[doSendMsg]");
		String msgType = null;
		if (StringUtil.isNotBlank(msgBody)) {
			JSONObject jsonObj = null;
			try {
				jsonObj = JSON.parseObject(msgBody);
			} catch (Exception e) {
				Logger.e("PushBroadcast", "parse json error", e);
			}
			if (jsonObj == null) {
				return;
			}
			if (jsonObj.containsKey("type")) {
				msgType = jsonObj.getString("type");
			} else if (jsonObj.containsKey("msgType")) {
				msgType = jsonObj.getString("msgType");
			}
		} 
		Logger.d(TAG, "msgType [" + msgType + "]");
		
		if (mListeners == null || mListeners.isEmpty()) {
			return;
		}
		
		for (PushServiceListener listener:mListeners) {
			if (listener == null) {
				continue;
			}
			String filterMessageType = listener.getFilterMessageType();
			if (StringUtil.isBlank(filterMessageType)) {
				// The context argument is passed as null to every listener.
				listener.onReceiveMessage(null, msgBody);
			} else if (StringUtil.isNotBlank(msgType) && filterMessageType.equals(msgType)) {
				listener.onReceiveMessage(null, msgBody);
			} 
		}
	}

}
