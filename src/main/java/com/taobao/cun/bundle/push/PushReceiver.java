/*
 * Converts in-app message-action broadcasts into PushMessage posts on the bundle bus; the static
 * builders create the register and message intents, both restricted to this app's package. The
 * register action is in the receiver's filter, but onReceive acts only on the message action.
 */
package com.taobao.cun.bundle.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.cun.bundle.basic.BundlePlatform;

/**
 * 接收推送广播, 转为PushMessage发布到消息总线
 */
class PushReceiver extends BroadcastReceiver {
	static final String ACTION_MESSAGE = "com.taobao.cun.bundle.push.ACTION_MESSAGE";
	static final String ACTION_REGISTER = "com.taobao.cun.bundle.push.ACTION_REGISTER";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_TYPE = "type";
	/**
	 * The extra key is exts, so senders must use getMessageIntent or this constant to be read back
	 * correctly.
	 */
	static final String EXTRA_EXT = "exts";
	static final String EXTRA_MESSAGE_ID = "message_id";

	static Intent getRegisterIntent(Context context) {
		Intent intent = new Intent(ACTION_REGISTER);
		intent.setPackage(context.getPackageName());
		return intent;
	}

	static Intent getMessageIntent(Context context, String title, String type, String ext, String messageId) {
		Intent intent = new Intent(ACTION_MESSAGE);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_EXT, ext);
		intent.putExtra(EXTRA_MESSAGE_ID, messageId);
		intent.setPackage(context.getPackageName());
		return intent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra is passed on as null; exceptions while building or posting are printed
		// and swallowed.
		if (ACTION_MESSAGE.equals(intent.getAction())) {
			try {
				String title = intent.getStringExtra(EXTRA_TITLE);
				String type = intent.getStringExtra(EXTRA_TYPE);
				String ext = intent.getStringExtra(EXTRA_EXT);
				String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
				BundlePlatform.postMessage(new PushMessage(title, type, ext, messageId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
