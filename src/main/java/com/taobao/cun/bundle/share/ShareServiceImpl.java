/*
 * Starts a share by launching the share panel with the content as an intent extra. When a callback
 * is given, it first subscribes a one-shot ResultRelay on the default event bus. The panel's
 * handlers post ShareResultEvent, and the relay turns it into a small JSON object for the
 * callback. Tao-password calls go straight to the shared helper.
 */
package com.taobao.cun.bundle.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.share.activity.ShareEntryActivity;
import com.taobao.cun.bundle.share.constants.ShareInnerConstants;
import com.taobao.cun.bundle.share.event.ShareResultEvent;

import de.greenrobot.event.EventBus;

/**
 * Opens the share panel (ShareEntryActivity) with the content, and hands the next share result
 * the panel's handlers post to the caller's callback. The tao-password checks go to
 * TaoPasswordCheckHelper.
 */
public class ShareServiceImpl implements ShareService {

	@Override
	public void startShare(Activity activity, ShareContent shareContent, ShareResultCallback callback) {
		// Registered before the panel starts, so no result can be posted ahead of the subscriber;
		// with no callback, nothing subscribes.
		if (callback != null) {
			EventBus.getDefault().register(new ResultRelay(callback));
		}
		Intent intent = new Intent(activity, ShareEntryActivity.class);
		intent.putExtra(ShareInnerConstants.SHARE_CONTENT, shareContent);
		activity.startActivity(intent);
	}

	/**
	 * A page's share: the parameters carry ShareContent's fields under their names.
	 */
	public void startShare(Activity activity, JSONObject param, ShareResultCallback callback) {
		// fastjson fills ShareContent's fields from the keys that carry their names.
		startShare(activity, param.toJavaObject(ShareContent.class), callback);
	}

	@Override
	public void checkTaoPassword(Context activity, String inputText, boolean showFail) {
		TaoPasswordCheckHelper.getInstance().checkTaoPassword(activity, inputText, showFail);
	}

	@Override
	public void setLastCreatePassword(String password) {
		TaoPasswordCheckHelper.getInstance().setLastCreatePassword(password);
	}

	@Override
	public void startAutoCheckTaoPassword() {
		TaoPasswordCheckHelper.getInstance().startAutoCheckTaoPassword();
	}

	@Override
	public void stopAutoCheckTaoPassword() {
		TaoPasswordCheckHelper.getInstance().stopAutoCheckTaoPassword();
	}

	/**
	 * Takes one ShareResultEvent, then unregisters.
	 */
	public static class ResultRelay {
		private final ShareResultCallback callback;

		ResultRelay(ShareResultCallback callback) {
			this.callback = callback;
		}

		public void onEventMainThread(ShareResultEvent event) {
			// Unregistering first makes the relay answer only once; the bus calls this on the main
			// thread because of the method's name.
			EventBus.getDefault().unregister(this);
			JSONObject data = new JSONObject();
			data.put("channel", event.shareChannel);
			data.put("shortCode", event.shortCode);
			// A false result goes to onError; this relay never calls onCancel.
			if (event.shareResult) {
				callback.onSuccess(data);
			} else {
				callback.onError(data);
			}
		}
	}
}
