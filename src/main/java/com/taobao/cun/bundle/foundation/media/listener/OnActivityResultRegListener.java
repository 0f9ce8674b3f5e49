package com.taobao.cun.bundle.foundation.media.listener;

/**
 * Subscription point for OnActivityResultListener. Removal is decided by each listener.
 */
public interface OnActivityResultRegListener {
	/**
	 * register a listener for onActivityResult method
	 */
	void addOnActivityResultListener(OnActivityResultListener listener);
}
