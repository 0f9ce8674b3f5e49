/*
 * Decides when the app must show the gesture lock screen and stores the per-user PIN and retry
 * count. As a receiver of activity lifecycle messages, it saves the time of each pause to storage
 * on a background thread. On resume it starts SecurityGesturePwdActivity when the saved time is
 * older than the timeout and a PIN exists. Static entry points launch that activity in set, verify
 * or change mode, or skip straight to the success route. unlockSuccess and
 * restoreAppToBackgroudTimeSign rewrite the saved time to end or force the lock.
 */
package com.taobao.cun.security.guard.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.CommonAcountMessage;
import com.taobao.cun.bundle.foundation.appeventcenter.ActivityLifeStateMessage;
import com.taobao.cun.bundle.foundation.security.SecurityService;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.security.guard.SecurityGesturePwdActivity;
import com.taobao.cun.security.guard.SecurityGuardContext;
import com.taobao.cun.security.guard.helper.GuardHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

public final class SecurityLock implements MessageReceiver<ActivityLifeStateMessage> {

    /**
     * Public key prefix with no use in this class.
     */
    public static final String FINGER_PRINT_SWITCH = "finger_print_switch_";

    private static final int DEFAULT_MAX_TRY_COUNT = 3;
    private static final String TAG = SecurityLock.class.getSimpleName();
    private static final String ENTER_TIME = "enter_time";
    private static final String KEY_PIN         = "security_lock_pin_";
    /**
     * Prefix joined with the user id, so each account has its own PIN and retry count in
     * SecurityService.
     */
    private static final String KEY_PIN_COUNT = "security_lock_count_";

    /**
     * Milliseconds since boot (SystemClock.elapsedRealtime); isNeedLockScreen overwrites it from
     * storage on every check.
     */
    private long enterBackgroundTime = Long.MAX_VALUE;

    private static final long SECURITY_PASSWORD_TIME = 10 * 60 * 1000L; // 10min

    /**
     * Result of the last RESUMED check; while true, pauses do not refresh the saved time, so the
     * timeout that caused the lock stays in force until unlockSuccess or
     * restoreAppToBackgroudTimeSign rewrites it.
     */
    private boolean isLock = false;

    /**
     * Cached PIN; an empty value makes getSecurityLockPin reload it from SecurityService.
     */
    private String securityCode;

    private Handler ioHandler;

    /**
     * On logout the cached PIN is emptied, so the next read loads the PIN stored under the new
     * user's id.
     */
    private SecurityLock() {

        ioHandler = new Handler( ThreadPool.getBackgroundDataThread().getLooper() );

        BundlePlatform.registerMessageReceiver(CommonAcountMessage.class,  new MessageReceiver<CommonAcountMessage>() {
            @Override
            public void onMessage(CommonAcountMessage message) {
                // 状态 3: 退出登录
                if( null != message && (CommonAcountMessage.LOGOUT == message.getStatus()) ) {
                    SecurityLock.getInstance().securityCode = "";
                }
            }
        });

    }

    /**
     * The holder creates the singleton on the first getInstance call; class initialization makes
     * that creation happen once.
     */
    static class InnerHolder {
        private final static SecurityLock INSTANCE = new SecurityLock();

        private InnerHolder() {
        }
    }

    public static SecurityLock getInstance() {
        return InnerHolder.INSTANCE;
    }

    @Override
    public void onMessage( ActivityLifeStateMessage msg ) {
        // Lifecycle events are ignored while logged out and for activities exempted by
        // SecurityGuardContext.
        if (!BundlePlatform.getService(CommonAccountService.class).isLogin()) {
            return;
        }
        if( isSkipLifecycleCheck( msg.mActivity ) ) {

            Logger.d( "CunLockScreen", TAG, msg.mActivity.getClass().getSimpleName() + "@" + msg.mActivity.hashCode() + "--" + msg.mActivityLifeState.name() + "--skip" );

            return;
        }

        Logger.d( "CunLockScreen", TAG, msg.mActivity.getClass().getSimpleName() + "@" + msg.mActivity.hashCode() + "--" + msg.mActivityLifeState.name() );

        switch( msg.mActivityLifeState ) {
            case RESUMED:
                // The lock screen is started from the resumed activity on top of it, with the
                // lock-screen failure action.
                isLock = isNeedLockScreen();
                if( isLock ) {
                    // 添加log, 记录什么情况需要锁屏
                    Logger.d( "CunLockScreen", TAG, msg.mActivity.getClass().getSimpleName() + " BeginCunLockScreen" );
                    Intent intent = new Intent( msg.mActivity, SecurityGesturePwdActivity.class );
                    intent.putExtra( SecurityGesturePwdActivity.KEY_VERIFY_FAIL_ACTION, SecurityGuardContext.LOCK_SCREEN_FAIL_ACTION);
                    msg.mActivity.startActivity( intent );
                }

                break;

            case PAUSED:
                if( !isLock ) {
                    // The time is stored so the check survives a process restart, not only kept in
                    // the field.
                    enterBackgroundTime = SystemClock.elapsedRealtime();
                    asyncRecordTime();
                }
                break;

            default:
                break;
        }
    }

    private boolean isSkipLifecycleCheck( Activity activity ) {
        return SecurityGuardContext.isSkippedActivity( activity ) ||
            SecurityGuardContext.isSkippedActivityByAnnotation( activity ) ||
            SecurityGuardContext.isSkippedActivityByIntent( activity );
    }

    /**
     * The runnable reads enterBackgroundTime when it runs, not when posted; storage errors are
     * swallowed, so a lost write only leaves the older saved time.
     */
    private void asyncRecordTime() {
        if (null == ioHandler) {
            ioHandler = new Handler( ThreadPool.getBackgroundDataThread().getLooper() );
        }

        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BundlePlatform.getService(StorageService.class)
                        .createSpStorage(new StorageOption())
                        .saveString(ENTER_TIME, "" + enterBackgroundTime);
                } catch( Throwable e ) {}
            }
        });
    }

    /**
     * Missing or unparsable saved time counts as 0, which is a timeout once the device has been up
     * 10 minutes; a saved time later than now also counts, as happens after a reboot restarts
     * elapsedRealtime. Example: saved 100,000, now 750,000 gives 650,000 ≥ 600,000, so the lock is
     * needed if a PIN is set.
     */
    public boolean isNeedLockScreen() {
        ISpStorage sp = BundlePlatform.getService(StorageService.class)
            .createSpStorage(new StorageOption());

        try {
            enterBackgroundTime = Long.parseLong(sp.getString(ENTER_TIME, "0"));
        } catch ( NumberFormatException e ) {
            enterBackgroundTime = 0;
        }
        long now = SystemClock.elapsedRealtime();
        boolean isTimeOut = enterBackgroundTime > now || now - enterBackgroundTime >= getSecurityPasswordTime();

        boolean hasSetPin = false == StringUtil.isEmpty(getSecurityLockPin());

        return isTimeOut && hasSetPin;
    }

    /**
     * Restarts the timeout from now and restores the full retry count of 3.
     */
    public void unlockSuccess() {
        enterBackgroundTime = SystemClock.elapsedRealtime();
        asyncRecordTime();
        setLeftTryCount( DEFAULT_MAX_TRY_COUNT );
    }

    public void restoreAppToBackgroudTimeSign() {
        // Backdates the saved time past the timeout so the next check locks: with now 1,000,000
        // and no debug mode, 1,000,000 − 600,000 − 10,000 = 390,000, elapsed 610,000 ≥ 600,000.
        enterBackgroundTime = SystemClock.elapsedRealtime() - getSecurityPasswordTime() - 10 * 1000L;
        asyncRecordTime();
    }

    /**
     * Passing null stores null under the user's key, so the PIN counts as empty afterwards.
     */
    public static void clearSecurityLockPin() {
        setSecurityLockPin( null );
        setLeftTryCount( DEFAULT_MAX_TRY_COUNT );
    }

    public static void setSecurityLockPin( String security_pin ) {
        getInstance().securityCode = security_pin;
        BundlePlatform.getService( SecurityService.class )
            .putString(KEY_PIN + GuardHelper.getUserIdentifier(), security_pin);
    }

    /**
     * Returns the cached value when non-empty, otherwise loads and caches the stored one, which
     * may still be empty.
     */
    public static String getSecurityLockPin() {
        if( false == TextUtils.isEmpty( getInstance().securityCode ) ) {
            return getInstance().securityCode;
        }

        getInstance().securityCode  = BundlePlatform.getService( SecurityService.class)
            .getString(KEY_PIN + GuardHelper.getUserIdentifier());

        return getInstance().securityCode;
    }

    /**
     * Writes on the background data thread, so a getMaxTryCount right after may still read the old
     * value.
     */
    public static void setLeftTryCount( final int tryCount ) {
        Handler h = new Handler( ThreadPool.getBackgroundDataThread().getLooper() );
        h.post( new Runnable() {
            @Override
            public void run() {
                BundlePlatform.getService( SecurityService.class).putString( KEY_PIN_COUNT + GuardHelper.getUserIdentifier(), String.valueOf( tryCount ) );
            }
        } );
    }

    /**
     * Debug mode always returns 6; otherwise a missing or non-numeric stored value (parseInt
     * throws for null too) is reset to 3 and 3 is returned.
     */
    public static int getMaxTryCount() {
        if (CunAppContext.isDebugMode()) {
            return 6;
        }
        try {
            String ret = BundlePlatform.getService( SecurityService.class ).getString( KEY_PIN_COUNT + GuardHelper.getUserIdentifier() );
            return Integer.parseInt( ret );

        } catch( Exception e ) {
            setLeftTryCount( DEFAULT_MAX_TRY_COUNT );
        }

        return DEFAULT_MAX_TRY_COUNT;
    }

    public static boolean checkSecurityLockPinEmpty( Context context, boolean needVerify ) {
        return checkSecurityLockPinEmpty( context, needVerify, null, null );
    }

    public static boolean changeSecurityLockPinEmpty( Context context, String backRoute ) {
        return changeSecurityLockPinEmpty( context, backRoute, null );
    }

    /**
     * Returns true when no PIN exists; then the set screen (type 0) opens, otherwise the change
     * screen (type 2) opens and the timer is backdated so the lock stays due until success.
     */
    public static boolean changeSecurityLockPinEmpty(
        Context context,
        String backRoute,
        String failRoute
    ) {
        boolean isNull = StringUtil.isEmpty( getSecurityLockPin() );

        if( isNull ) {
            context.startActivity( generateSecurityPwd( context, 0, backRoute, failRoute ) );
        } else {
            context.startActivity( generateSecurityPwd( context, 2, backRoute, failRoute ) );
            SecurityLock.getInstance().restoreAppToBackgroudTimeSign();
        }

        return isNull;
    }

    /**
     * Three outcomes: no PIN opens type 0; a forced or timed-out check opens type 1 and keeps the
     * lock due; otherwise the unlock counts as passed and the success route runs at once.
     */
    public static boolean checkSecurityLockPinEmpty(
        Context context,
        boolean forceSetScreen,
        String backRoute,
        String failRoute
    ) {
        boolean isNull = StringUtil.isEmpty( getSecurityLockPin() );

        if( isNull ) {
            context.startActivity( generateSecurityPwd( context, 0, backRoute, failRoute ) );
        } else if( true == forceSetScreen || SecurityLock.getInstance().isNeedLockScreen() ) {
            context.startActivity( generateSecurityPwd( context, 1, backRoute, failRoute ) );
            SecurityLock.getInstance().restoreAppToBackgroudTimeSign();
        } else {
            SecurityLock.getInstance().unlockSuccess();
            jumpToSuccessAction(context, backRoute );
        }

        return isNull;
    }

    /**
     * Opens the set screen only when no PIN exists; with a PIN it resets the timer and retries and
     * goes straight to the success route.
     */
    public static boolean settingSecurityLockPin(
        Context context,
        boolean forceSetScreen,
        String backRoute,
        String failRoute
    ) {
        Logger.d( "CunLockScreen", TAG, "settingSecurityLockPin. context: " + context.getClass().getSimpleName() );

        boolean isNull = StringUtil.isEmpty( getSecurityLockPin() );

        if( isNull ) {
            context.startActivity( generateSecurityPwd( context, 0, backRoute, failRoute ) );
        } else {
            SecurityLock.getInstance().unlockSuccess();
            jumpToSuccessAction(context, backRoute );
        }

        return isNull;
    }

    private static Intent generateSecurityPwd(
        Context context,
        int type,
        String backRoute,
        String failRoute
    ) {
        Intent i = new Intent( context, SecurityGesturePwdActivity.class );
        i.putExtra( SecurityGesturePwdActivity.KEY_STATE_TYPE, type );
        i.putExtra(SecurityGesturePwdActivity.KEY_BACK_ACTION, backRoute);
        i.putExtra(SecurityGesturePwdActivity.KEY_VERIFY_FAIL_ACTION, failRoute);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if( false == (context instanceof Activity) ) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return i;
    }

    public long getSecurityPasswordTime() {
        // 600,000 ms normally, 60,000 ms in debug mode.
        return CunAppContext.isDebugMode() ?
            SECURITY_PASSWORD_TIME / 10 : SECURITY_PASSWORD_TIME;
    }

    /**
     * Routes to backRoute when it is not blank, finishes the calling activity with a fade when
     * there is one, then always posts UnlockMessage(true).
     */
    public static void jumpToSuccessAction(Context context, String backRoute) {
        if (StringUtil.isNotBlank(backRoute)) {
            if (context instanceof Activity) {
                BundlePlatform.route(context, backRoute, null);
                ((Activity) context).finish();
                ((Activity) context)
                    .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                BundlePlatform.route(context, backRoute, null);
            }
        } else {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

        BundlePlatform.postMessage(new UnlockMessage(true));

    }
}
