package com.taobao.cun.bundle.foundation.media.listener;

import android.content.Intent;

/**
 * Receives forwarded onActivityResult calls. isNeedRemoveAfterInvoke decides whether it is dropped
 * after one call.
 */
public interface OnActivityResultListener {
	/**
	 * processed when onActivityResult be called
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * whether the listener should be removed after invoke
	 *
	 * @return true need, false keep
	 */
	boolean isNeedRemoveAfterInvoke();
}
