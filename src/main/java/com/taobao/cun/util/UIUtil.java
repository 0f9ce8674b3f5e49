/*
 * Static UI helpers for toasts, the soft keyboard, progress and alert dialogs, dp conversion and
 * drawable loading. Toasts reuse one static Toast, which clearRef drops. Spinner dialogs shown
 * through showProDialog or showProDialogWithoutCancelable are tracked in the static progressDialog
 * field, so showing a new one first dismisses the previous one. Most dialog helpers catch
 * exceptions and print them rather than throwing.
 */
package com.taobao.cun.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.taobao.cun.cunappcommon.R;

/**
 * UI相关公用逻辑
 */
@SuppressWarnings("deprecation")
public class UIUtil {


    private static Toast mToast;

    /**
     * Dropping the cached toast makes the next showToast create a new one. That is the only way a
     * later call's gravity, offsets or duration take effect.
     */
    public static void clearRef() {
        if (mToast != null) {
            mToast = null;
        }
    }

    public static void showToast(Context context, String msg, int gravity, int xOffset, int yOffset, boolean longToast) {
        // A null context or an empty message is ignored.
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        // Only calls on the main thread show anything. Calls from other threads return silently.
        if (Thread.currentThread() == context.getMainLooper().getThread()) {
            if (mToast == null) {
                // The toast is created from the application context, so the cached instance does
                // not hold the passed context.
                mToast = Toast.makeText(context.getApplicationContext(), msg, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                mToast.setGravity(gravity, xOffset, yOffset);
            } else {
                // When a toast is already cached, only its text changes. The gravity, offsets and
                // longToast passed on this call are ignored.
                mToast.setText(msg);
            }
            mToast.show();
        }
    }

    public static void showToast(Context context, String msg, int gravity, boolean longToast) {
        showToast(context, msg, gravity, 0, 0, longToast);
    }


    /**
     * 居中显示toast(短)
     */
    public static void showToastAsCenter(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER, false);
    }

    /**
     * 居中显示toast(短/长)
     */
    public static void showToastAsCenter(@NonNull Context context, String msg, boolean longToas) {
        showToast(context, msg, Gravity.CENTER, longToas);
    }

    /**
     * 居中显示toast(长)
     */
    public static void showToastAsCenterForLong(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER, true);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit text's window token identifies the window whose keyboard is hidden, so the
        // field must be attached to a window.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * 当前页面显示键盘
     */
    public static void showKeyboard(final Context context,final EditText editText) {
        InputMethodManager inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText,0);
    }

    /**
     * 居中显示toast(长)
     */
    public static void showToastAsCenterForLong(Context context, int msg) {
        // Here msg is a string resource id, resolved through context.getString before showing.
        showToast(context, context.getString(msg), Gravity.CENTER, true);
    }

    /**
     * 居中显示toast(短)
     */
    public static void showToastAsCenter(Context context, int msg) {
        showToast(context, context.getString(msg), Gravity.CENTER, false);
    }

    /**
     * The spinner dialog currently shown by the showProDialog helpers, replaced each time one of
     * them shows a new dialog.
     */
    public static ProgressDialog progressDialog;

    /**
     * A null dialog is ignored, and any exception from dismiss is printed instead of thrown.
     */
    public static void closeProgress(ProgressDialog dialog){
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static ProgressDialog createSpinnerProcessDialog(Context context, CharSequence title, CharSequence message,boolean cancel, DialogInterface.OnCancelListener onCancelListener){
        ProgressDialog dialog = null;
        try {
            // A finishing activity gets null instead of a dialog, so callers must check the
            // result.
            if(context instanceof Activity){
                Activity activity = (Activity) context;
                if(activity.isFinishing()){
                    return null;
                }
            }

            dialog = new ProgressDialog(context,android.R.style.Theme_DeviceDefault_Dialog);

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancel);
            // The cancel listener is attached only when the dialog is cancelable. For a
            // non-cancelable dialog the listener passed in is unused.
            if(cancel){
                dialog.setOnCancelListener(onCancelListener);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return dialog;

    }

    public static ProgressDialog showProDialog(Context context, CharSequence title, CharSequence message,
        DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog dialog = createSpinnerProcessDialog(context, title, message, true, onCancelListener);
        if(dialog!=null){
            try {
                // The previous tracked dialog is closed before the new one appears. The field is
                // updated only if show() returns normally.
                closeProgress(progressDialog);
                dialog.show();
                progressDialog = dialog;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return dialog;
    }

    public static ProgressDialog showProDialog(Context context) {
        // Shows a cancelable spinner with an empty title and the wait message from resources.
        return showProDialog(context, "", context.getString(R.string.dlg_msg_wait), null);
    }

    /**
     * Builds a horizontal progress dialog with a cancel button, but neither shows it nor stores it
     * in the static field. The caller shows it and later calls closeProgress with it.
     */
    public static ProgressDialog createProgressDialog(Context context, int maxValue, boolean cancelAble, DialogInterface.OnClickListener cancelListener){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在上传图片");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(maxValue);
        progressDialog.setCancelable(cancelAble);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.dlg_btn_cancel), cancelListener);
        return progressDialog;
    }

    public static ProgressDialog showProDialogWithoutCancelable(Context context, CharSequence title, CharSequence message) {
        ProgressDialog dialog = createSpinnerProcessDialog(context, title, message, false, null);
        if(dialog!=null){
            try {
                closeProgress(progressDialog);
                dialog.show();
                progressDialog = dialog;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return dialog;
    }

    /**
     * Shows a one-button alert with an icon. Errors while building or showing it are printed, not
     * thrown.
     */
    public static void showDialog(Context context, String title, String message, int imageId) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(context);

            b.setIcon(imageId);
            b.setTitle(title);
            b.setMessage(message);

            b.setPositiveButton(R.string.ensure, null);
            b.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives (int)(15.5) == 15.
        return (int) (dipValue * scale + 0.5f);
    }

    public static Drawable getDrawable(Context context, int id) {
        // Before Lollipop the single-argument getDrawable is used; from Lollipop on, the overload
        // with a null theme is used.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id);
        } else {
            return context.getResources().getDrawable(id,null);
        }
    }
}
