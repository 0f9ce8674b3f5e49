/*
 * Turns each app and activity event into bus messages through BundlePlatform.postMessage, holding
 * no state of its own. A foreground or background switch posts two messages: a typed
 * AppEventMessage carrying the event code, then a main-thread string event, "APP##foreground" or
 * "APP##background", for listeners that subscribe by that name. Each lifecycle call posts one
 * ActivityLifeStateMessage holding the matching ActivityLifeState, the activity and the bundle
 * given.
 */
package com.taobao.cun.bundle.foundation.appeventcenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;

/**
 * 监控APP状态的变化
 *
 */
@BundleService(impl = AppEventService.class)
public class AppEventServiceImpl implements AppEventService {

	@Override
	public void notifyBackToForeground() {
		// Code 0 marks the foreground; the typed message is posted before the string event.
		BundlePlatform.postMessage(new AppEventMessage(AppEventMessage.EVENT_ENTER_FOREGROUND));
		BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, "APP##foreground");
	}

	@Override
	public void notifyToBackground() {
		// Code 1 marks the background, again posted before its string event.
		BundlePlatform.postMessage(new AppEventMessage(AppEventMessage.EVENT_ENTER_BACKGROUND));
		BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, "APP##background");
	}
	
	@Override
	public void notifyActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		// The state is the only thing that differs between the lifecycle methods; the activity and
		// the bundle go into the message as they were passed, null included.
		BundlePlatform.postMessage(new ActivityLifeStateMessage(ActivityLifeState.CREATED, activity, savedInstanceState));
	}
	
	@Override
	public void notifyActivityStarted(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		BundlePlatform.postMessage(new ActivityLifeStateMessage(ActivityLifeState.STARTED, activity, savedInstanceState));
	}
	
	@Override
	public void notifyActivityResumed(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		BundlePlatform.postMessage(new ActivityLifeStateMessage(ActivityLifeState.RESUMED, activity, savedInstanceState));
	}
	
	@Override
	public void notifyActivityPaused(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		BundlePlatform.postMessage(new ActivityLifeStateMessage(ActivityLifeState.PAUSED, activity, savedInstanceState));
	}
	
	@Override
	public void notifyActivityStopped(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		BundlePlatform.postMessage(new ActivityLifeStateMessage(ActivityLifeState.STOPPED, activity, savedInstanceState));
	}
	
	@Override
	public void notifyActivitySaveInstanceState(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		// SAVE_INSTANCE_STATE has its own state value, so subscribers can tell it apart from
		// STOPPED and DESTROYED.
		BundlePlatform.postMessage(new ActivityLifeStateMessage(ActivityLifeState.SAVE_INSTANCE_STATE, activity, savedInstanceState));
	}
	
	@Override
	public void notifyActivityDestroyed(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		BundlePlatform.postMessage(new ActivityLifeStateMessage(ActivityLifeState.DESTROYED, activity, savedInstanceState));
	}
	
}
