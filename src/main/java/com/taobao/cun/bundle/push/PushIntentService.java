/*
 * Push SDK callback service: each incoming message is rebroadcast inside the app as the message
 * command with its body, and then a notification is shown through the NotifyService class named by
 * PushService, at most once per three seconds. A successful registration sends the register-action
 * broadcast that PushReceiver is subscribed to. Errors and unregistration are only logged.
 */
package com.taobao.cun.bundle.push;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.taobao.accs.utl.UTMini;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

public class PushIntentService extends TaobaoBaseIntentService {
	private static final String TAG = "TaobaoIntentService";

    @Override
	public void onMessage(Context context, Intent intent) {
		String msgBody = intent.getStringExtra("body");
		String msgId = intent.getStringExtra("id");
		// setPackage restricts delivery to this app's own receivers.
		Intent messageIntent = new Intent(PushService.ACTION);
		messageIntent.putExtra(PushService.PARAM_COMMAND, PushService.COMMAND_MESSAGE);
		messageIntent.putExtra(PushService.PARAM_MSGBODY, msgBody);
		messageIntent.setPackage(context.getPackageName());
		context.sendBroadcast(messageIntent);

		Logger.i(TAG, "receive message[" + msgBody + "]");

		// 3秒内最多弹出一次通知
		long now = SystemClock.elapsedRealtime();
		long timeInterval = now - lastNotifyTime;
		// Throttle on elapsed time: with last at 10000 and now 12000 the 2000 gap is skipped,
		// while at 13000 it notifies; a negative gap also passes. The broadcast above is sent
		// either way.
		if ((timeInterval >= 3000) || (timeInterval < 0)) {
			// Stamped before the notifier lookup, so a failed lookup or instantiation still starts
			// a new three-second window.
			lastNotifyTime = now;
			PushService pushService = BundlePlatform.getService(PushService.class);
			String notifyServiceClassName = pushService.getNotifyServiceClassName();
	        if ( StringUtil.isBlank(notifyServiceClassName)) {
	        	Logger.e(TAG, "invalid notifyServiceClassName");
	            return ;
	        }
	        try {
	        	// A new NotifyService instance is created reflectively for each notification, so
	        	// the class needs a public no-arg constructor; any failure is logged and this
	        	// notification is dropped.
	        	Class<?> claz = Class.forName(notifyServiceClassName);
				NotifyService instance = (NotifyService)claz.newInstance();
				instance.notify(context, msgId, msgBody);
	        } catch(Exception e) {
	        	Logger.e(TAG, "proxy class create failed : " + notifyServiceClassName, e);
	            return ;
	        }
		}
	}

	/**
	 * Static so the throttle spans every instance in the process; starting at 0, the first message
	 * notifies once uptime has reached three seconds.
	 */
	private static long lastNotifyTime = 0;
	
	@Override
	public void onError(Context context, String errorId) {
		Logger.d(TAG, "errorId = " + errorId);
	}

	@Override
	public void onRegistered(Context context, String agooToken) {
		Logger.d(TAG, "onRegistered()[current-thread-name:" + Thread.currentThread().getName() + "][" + agooToken + "]");
		Logger.d(TAG, "agoo registered! id is : " + UTMini.getInstance().getUtdId(context));
		Intent intent = PushReceiver.getRegisterIntent(context);
		sendBroadcast(intent);
	}

	@Override
	public void onUnregistered(Context context, String agooToken) {
		Logger.d(TAG, "onUnregistered()[current-thread-name:" + Thread.currentThread().getName() + "][" + agooToken + "]");
	}

}
