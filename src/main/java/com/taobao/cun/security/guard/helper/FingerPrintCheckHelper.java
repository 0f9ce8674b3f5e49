/*
 * Shows a fingerprint prompt dialog and reports the outcome through one callback, and separately
 * tells whether the device can use fingerprint checks at all. fingerPrintVerification builds and
 * shows a non-cancelable dialog, then wires a FingerprintHelper whose support, success and failure
 * events become onComplete calls carrying one of four codes. Each of those paths ends the sensor
 * session and closes the dialog as that case needs. hasSupportFingerPrint checks the SDK level,
 * then requires sensor hardware, a secure lock screen and an enrolled fingerprint.
 */
package com.taobao.cun.security.guard.helper;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.guard.R;

/**
 * 指纹鉴权相关的助手类
 *
 */

public class FingerPrintCheckHelper {

    /**
     * 指纹鉴权回调接口
     */
    public interface FingerPrintVerifyCallback{

        /**
         * These four codes are what onComplete receives as errCode, one for each way a
         * verification can end.
         */
        int FINGER_PRINT_VERIFY_CANCEL = 0;

        int FINGER_PRINT_VERIFY_FAILURE = 1;

        int FINGER_PRINT_VERIFY_NOT_SUPPORT = 2;

        int FINGER_PRINT_VERIFY_SUCCESS = 3;

        /**
         * success is true only together with FINGER_PRINT_VERIFY_SUCCESS; every other code comes
         * with false and a message.
         */
        void onComplete(boolean success, String errMsg, int errCode);

    }

    /**
     * Shows the prompt and starts listening at once; cancelTips is the text of the only button,
     * and verifyFailureAutoClose decides whether one failed attempt ends the session or the user
     * may retry.
     */
    public static void fingerPrintVerification(Context context, String cancelTips, final boolean verifyFailureAutoClose, final FingerPrintVerifyCallback callback){

        final FingerprintHelper fingerPrintHelper = new FingerprintHelper();
        final View v = LayoutInflater.from(context).inflate(R.layout.cun_finger_print_verify_view, null);

        final AlertDialog fingerMessageAlertDialog = new AlertDialog.Builder(context)
                .setTitle("指纹验证")
                .setView(v)
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling must also stop the sensor, otherwise the session would keep
                        // listening after the dialog is gone.
                        callback.onComplete(false,"已取消", FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_CANCEL);
                        fingerPrintHelper.endService();
                    }
                })
                .setPositiveButton(cancelTips, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callback.onComplete(false,"已取消", FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_CANCEL);
                        fingerPrintHelper.endService();
                    }
                })
                .create();

        // The dialog is shown before startCheck so that the not-supported path, which reports
        // synchronously inside startCheck, has a dialog to dismiss.
        fingerMessageAlertDialog.show();

        // The helper drops results when it has no callback, so this must be set before startCheck
        // runs.
        fingerPrintHelper.setCallback(new FingerprintHelper.Callback() {
            @Override
            public void onSupportCheck(int errCode) {
                // 1 表示支持指纹
                if(1 != errCode){
                    // Any code other than 1 means initFingerprint returned an error string, so no
                    // session was started and only the dialog needs closing.
                    callback.onComplete(false,"指纹识别不支持", FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_NOT_SUPPORT);
                    fingerMessageAlertDialog.dismiss();
                }
            }

            @Override
            public void onSuccess() {
                callback.onComplete(true,"指纹验证通过", FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_SUCCESS);
                fingerPrintHelper.endService();
                fingerMessageAlertDialog.dismiss();
            }

            @Override
            public void onFailure(String errMessage) {
                callback.onComplete(false, errMessage, FingerPrintVerifyCallback.FINGER_PRINT_VERIFY_FAILURE);

                // When false, the dialog stays open and the session stays active, so the user can
                // retry and the caller may receive several FAILURE results before a final one.
                if(verifyFailureAutoClose){
                    fingerPrintHelper.endService();
                    fingerMessageAlertDialog.dismiss();
                }

            }
        });

        fingerPrintHelper.startCheck();

    }

    /**
     * 获取是否支持指纹
     *
     * @return
     */
    @SuppressWarnings("Since15")
    public static boolean hasSupportFingerPrint() {
        // Same three conditions as FingerprintHelper.initFingerprint, so a true here means
        // startCheck should report support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkFingerPrintEnable();
        }
        // Between LOLLIPOP and M, the class lookup is the guard: a missing FingerprintManager
        // class gives false before any fingerprint API is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class.forName("android.hardware.fingerprint.FingerprintManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return checkFingerPrintEnable();
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean checkFingerPrintEnable() {
        try {
            FingerprintManager fm = (FingerprintManager) CunAppContext.getApplication().getSystemService(Context.FINGERPRINT_SERVICE);
            KeyguardManager km = (KeyguardManager) CunAppContext.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
            if (!fm.isHardwareDetected()) {
                return false;
            } else {
                if (!km.isKeyguardSecure()) {
                    return false;
                } else if (!fm.hasEnrolledFingerprints()) {
                    return false;
                } else {
                    return true;
                }
            }
        }catch (Exception e){
            return false;
        }
    }
}
