/*
 * Declares the lock-screen operations other bundles can call: opening a security PIN screen
 * (optionally enforced, titled or token-based), setting a lock, and registering activity classes
 * or module names to be skipped.
 */
package com.taobao.cun.bundle.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

public interface LockScreenService {

	String MODULE = "CunLockScreen";

	void launchSecurityLockPin(Context context, boolean isEnforcedSet,
			String pin);

	void launchSecurityLockPin(Context context, boolean isEnforcedSet,
			String title, String pin);

	void settingSecurityLockPin(Context context, boolean isEnforcedSet,
			String title, String token);

	void launchSecurityLockPin(Context context, String pin);

	void setSecurityLock(Context context, String pin);

	void setSecurityLock(Context context, String title, String token);

	void addSkippedActivity(@NonNull Class<? extends Activity> activity);

	void addSkippedActivity(String module);
}
