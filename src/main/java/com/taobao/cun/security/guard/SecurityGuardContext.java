/*
 * Serves the lock-screen interface by passing each PIN request to SecurityLock's static methods,
 * and keeps a static set of activity-name prefixes, plus annotation and intent checks, that tell
 * whether an activity skips the lock. init registers an instance as the global service and
 * SecurityLock as the receiver of activity life-state messages; deinit removes both and empties
 * the skip set. The skip set is static, so every instance, including those the router builds,
 * shares it.
 */
package com.taobao.cun.security.guard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.appeventcenter.ActivityLifeStateMessage;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.lockscreen.LockScreenService;
import com.taobao.cun.security.guard.message.SecurityLock;
import com.taobao.cun.ui.lockscreen.LockScreenConstants;
import com.taobao.cun.ui.lockscreen.SkipLockScreen;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The lock-screen bundle: SecurityGuardActivator starts it, it registers the LockScreenService
 * (backed by SecurityLock and SecurityGesturePwdActivity) and lets SecurityLock watch activities.
 */
public final class SecurityGuardContext implements LockScreenService {

    public static final String GESTURE_PWD_PAGENAME = "Page_CunLockScreen";

    public static final String GESTURE_PWD_SPM = "a2d0i.lockscreen";

    /** Where a failed unlock goes: signing in again. */
    public static final String LOCK_SCREEN_FAIL_ACTION = "cunpartner://home/relogin";

    /**
     * Holds class names and module prefixes; a copy-on-write set lets the skip check iterate while
     * entries are added, and a duplicate add is ignored.
     */
    private static final Set<String> skippedActivities = new CopyOnWriteArraySet<>();

    /** Public for the router, which makes an instance for each route it hands to {@link #setting}. */
    public SecurityGuardContext() {
    }

    /**
     * Only this call registers the global service; the instances the router builds do not.
     */
    public static void init(Map<String, Object> configs) {
        BundlePlatform.registerGlobalService(LockScreenService.class, new SecurityGuardContext());
        BundlePlatform.registerMessageReceiver(ActivityLifeStateMessage.class, SecurityLock.getInstance());
    }

    public static void deinit() {
        // Undoes init in reverse order.
        BundlePlatform.unregisterMessageReceiver(ActivityLifeStateMessage.class, SecurityLock.getInstance());
        BundlePlatform.unregisterGlobalService(LockScreenService.class);
        skippedActivities.clear();
    }

    /** Route lockScreen/setting (the profile menu's lock screen entry): the change-PIN screen. */
    public void setting(RouterMessage routerMessage, InvokeCallback callback) {
        // Only the router's context is used; the PIN is passed as null and the callback is not
        // called.
        setSecurityLock(routerMessage.androidContext, null);
    }

    public static boolean isSkippedActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (String skipped : skippedActivities) {
            // A prefix match: adding "com.a.Main" also skips "com.a.MainDetail", and a module
            // "com.a" skips every class under it.
            if (name.startsWith(skipped)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSkippedActivityByAnnotation(Activity activity) {
        return activity.getClass().isAnnotationPresent(SkipLockScreen.class);
    }

    public static boolean isSkippedActivityByIntent(Activity activity) {
        Intent intent = activity.getIntent();
        // No intent, or an intent without the extra, counts as not skipped.
        return intent != null && intent.getBooleanExtra(LockScreenConstants.KEY_SKIP_LOCK_SCREEN, false);
    }

    @Override
    public void launchSecurityLockPin(Context context, boolean isEnforcedSet, String pin) {
        SecurityLock.checkSecurityLockPinEmpty(context, isEnforcedSet, pin, null);
    }

    @Override
    public void launchSecurityLockPin(Context context, boolean isEnforcedSet, String title, String pin) {
        SecurityLock.checkSecurityLockPinEmpty(context, isEnforcedSet, title, pin);
    }

    @Override
    public void settingSecurityLockPin(Context context, boolean isEnforcedSet, String title, String token) {
        SecurityLock.settingSecurityLockPin(context, isEnforcedSet, title, token);
    }

    @Override
    public void launchSecurityLockPin(Context context, String pin) {
        // Same as the first form with isEnforcedSet false.
        SecurityLock.checkSecurityLockPinEmpty(context, false, pin, null);
    }

    @Override
    public void setSecurityLock(Context context, String pin) {
        SecurityLock.changeSecurityLockPinEmpty(context, pin);
    }

    @Override
    public void setSecurityLock(Context context, String title, String token) {
        SecurityLock.changeSecurityLockPinEmpty(context, title, token);
    }

    @Override
    public void addSkippedActivity(@NonNull Class<? extends Activity> activity) {
        // Stores the full class name, which isSkippedActivity then matches as a prefix.
        skippedActivities.add(activity.getName());
    }

    @Override
    public void addSkippedActivity(String module) {
        // Null or empty modules are dropped, because an empty prefix would match every activity.
        if (module != null && module.length() > 0) {
            skippedActivities.add(module);
        }
    }
}
