/*
 * The contract for reporting app foreground and background switches and activity lifecycle
 * callbacks to the bundle bus. Callers pass the activity and, where the callback has one, its
 * bundle. The implementation turns each call into posted messages.
 */
package com.taobao.cun.bundle.foundation.appeventcenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A interface to notify that app status is change and post {@link AppEventMessage}
 * , {@link ActivityLifeStateMessage} message into BundleBus
 *
 */
public interface AppEventService {
	/**
	 * Foreground and background are reported separately; each call posts both a typed message and
	 * a named string event.
	 */
	void notifyBackToForeground();
	void notifyToBackground();

	// Activity状态变化，转发通知Bundle
	void notifyActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState);
	/**
	 * The bundle may be null; it ends up in the message's nullable mBundle field.
	 */
	void notifyActivityStarted(@NonNull Activity activity, @Nullable Bundle savedInstanceState);
	void notifyActivityResumed(@NonNull Activity activity, @Nullable Bundle savedInstanceState);
	void notifyActivityPaused(@NonNull Activity activity, @Nullable Bundle savedInstanceState);
	void notifyActivityStopped(@NonNull Activity activity, @Nullable Bundle savedInstanceState);
	void notifyActivitySaveInstanceState(@NonNull Activity activity, @Nullable Bundle savedInstanceState);
	void notifyActivityDestroyed(@NonNull Activity activity, @Nullable Bundle savedInstanceState);
}
