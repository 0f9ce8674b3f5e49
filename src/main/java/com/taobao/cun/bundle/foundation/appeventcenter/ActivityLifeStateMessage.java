/*
 * An immutable bus message carrying one lifecycle state, the activity it concerns and that
 * callback's optional bundle; AppEventServiceImpl builds one for each notify call and delivers it
 * on the main thread.
 */
package com.taobao.cun.bundle.foundation.appeventcenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.framework.Message;

/**
 * @see ActivityLifeState
 *
 */
public class ActivityLifeStateMessage implements Message {
	@NonNull
	public final ActivityLifeState mActivityLifeState;
	@NonNull
	public final Activity mActivity;
	@Nullable
	public final Bundle mBundle;

	/**
	 * Package-private, so only classes in this package can create these messages.
	 */
	ActivityLifeStateMessage(@NonNull ActivityLifeState state, @NonNull Activity activity, @Nullable Bundle bundle) {
		mActivityLifeState = state;
		mActivity = activity;
		mBundle = bundle;
	}

	/**
	 * Uses the main thread mode, the same mode AppEventMessage uses.
	 */
	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
