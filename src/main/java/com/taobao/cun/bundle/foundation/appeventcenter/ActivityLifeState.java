package com.taobao.cun.bundle.foundation.appeventcenter;

/**
 * @see android.app.Activity#onStart()
 * @see android.app.Activity#onResume()
 * @see android.app.Activity#onPause()
 * @see android.app.Activity#onStop()
 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
 * @see android.app.Activity#onDestroy()
 */
public enum ActivityLifeState {
	/**
	 * One constant per Activity callback forwarded through AppEventService, listed in lifecycle
	 * order.
	 */
	CREATED,
	STARTED,
	RESUMED,
	PAUSED,
	STOPPED,
	SAVE_INSTANCE_STATE,
	DESTROYED,
	;
}
