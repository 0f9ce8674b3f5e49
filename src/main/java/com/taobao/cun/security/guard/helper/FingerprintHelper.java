/*
 * Runs one fingerprint authentication session and reports it through a Callback in two stages.
 * startCheck first reports support via onSupportCheck, with 1 when initFingerprint starts a
 * session (it returns null) and 49999 when it returns an error string. While the session runs,
 * platform authentication events become onSuccess or onFailure. endService cancels the session
 * through the shared CancellationSignal. It also sets mSelfCancelled so the error the platform
 * delivers for that cancel is not reported as a failure.
 */
package com.taobao.cun.security.guard.helper;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.guard.R;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

/**
 * 指纹开启
 */

public class FingerprintHelper {
    private final static String TAG = FingerprintHelper.class.getSimpleName();
    // 指纹认证取消的标识位
    boolean mSelfCancelled = false;
    // 指纹认证取消的信号
    CancellationSignal mCancellationSignal   = null;
    // 是否支持指纹的标识位
    private boolean isSupportFingerprint;
    // 指纹认证回调
    private Callback fingerPrintCallback = null;

    public void setCallback(Callback callback) {
        this.fingerPrintCallback = callback;
    }

    public interface Callback {
        void onSuccess();

        void onFailure(String message);

        void onSupportCheck(int errCode);
    }

    public FingerprintHelper() {
    }

    @SuppressWarnings("ConstantConditions")
    public FingerprintHelper(
            Callback callback
    ) {
        this.fingerPrintCallback = callback;
    }

    //调用Callback接口, 1 表示支持, 49999 表示不支持
    private void invokeOnSupportCheck(String errorMessage) {
        if (fingerPrintCallback != null) {
            if (null == errorMessage) {
                isSupportFingerprint = true;
                fingerPrintCallback.onSupportCheck(1);
            }else{
                isSupportFingerprint = false;
                fingerPrintCallback.onSupportCheck(49999);
            }
        }
    }

    /**
     * A null message means success; any non-null message, including the empty-error fallback text,
     * goes to onFailure.
     */
    private void invokeCheckResult(String errorMessage) {
        if (fingerPrintCallback != null) {
            if (null == errorMessage) {
                fingerPrintCallback.onSuccess();
            } else {
                fingerPrintCallback.onFailure(errorMessage);
            }
        }
    }

    /**
     * 开始认证
     */
    public void startCheck(){
        // Calls onSupportCheck synchronously exactly once per call; when it reports 1 the
        // authentication session is already running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            invokeOnSupportCheck(initFingerprint());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class.forName("android.hardware.fingerprint.FingerprintManager");
                invokeOnSupportCheck(initFingerprint());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                invokeOnSupportCheck("SDK not support");
            }
        } else {
            invokeOnSupportCheck("SDK not support");
        }

    }

    /**
     * 初始化指纹识别
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private String initFingerprint() {
        try {
            FingerprintManager fingerprintManager = (FingerprintManager) CunAppContext.getApplication().getSystemService(Context.FINGERPRINT_SERVICE);
            KeyguardManager  keyguardManager  = (KeyguardManager) CunAppContext.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
            if (!fingerprintManager.isHardwareDetected()) {
                return "Fingerprint hardward unavailable";
            } else if (!keyguardManager.isKeyguardSecure()) {
                    return "Fingerprint hardward unavailable";
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                return "Fingerprint has not set";
            }
            // A fresh flag and signal per session, so a cancel from an earlier session cannot
            // suppress errors of this one.
            mSelfCancelled = false;
            mCancellationSignal = new CancellationSignal();
            //noinspection ResourceType
            FingerprintManager.AuthenticationCallback authCallback = new FingerprintManager.AuthenticationCallback() {

                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (!mSelfCancelled) {
                        // A null or blank platform message is replaced by the app's failure text
                        // plus the code, e.g. errMsgId 5 gives that text followed by "[5]".
                        String errMessage = errString == null ? "" : errString.toString();
                        if (StringUtil.isBlank(errMessage)) {
                            errMessage = CunAppContext.getApplication().getString(R.string.cun_lockscreen_fingerprint_unlock_fail)
                                + "[" + errMsgId + "]";
                        }
                        invokeCheckResult(errMessage);

                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // Reported for each attempt the platform rejects, so one session can produce
                    // several onFailure calls.
                    invokeCheckResult(CunAppContext.getApplication().getString(R.string.cun_lockscreen_fingerprint_unlock_fail));
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    invokeCheckResult(null);
                }
            };
            // 开始验证指纹
            fingerprintManager.authenticate(null, mCancellationSignal, 0, authCallback, null);
            return null;
        }catch (Exception ex){
            Logger.e(TAG,ex.getMessage());
            return "未知错误";
        }
    }

    /**
     * 结束认证
     */
    public void endService() {
        // On M and above the signal is always cancelled; below M only after a supported check,
        // since otherwise no session was started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stopListening();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isSupportFingerprint) {
                // 结束指纹识别
                stopListening();
            }
        }
    }

    /**
     * 结束指纹识别
     */
    @TargetApi(23)
    private void stopListening() {
        // Guarded by a catch so that ending the session never throws into dialog or button
        // handlers.
        try {
            if (mCancellationSignal != null) {
                mSelfCancelled = true;
                mCancellationSignal.cancel();
                mCancellationSignal = null;
            }
        }catch (Exception ex){
            Logger.e(TAG,ex.getMessage());
        }
    }

}
