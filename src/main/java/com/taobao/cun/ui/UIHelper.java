/*
 * Static helpers for views: dp-to-pixel conversion, screen size, toasts, alert dialogs, progress
 * dialogs and the soft keyboard. The toast entry points funnel into show, which handles null and
 * empty input and adds an optional icon view. The dialog overloads funnel into the long
 * showAliInfoDialog, and the progress helpers build on showProDialog. No state is kept between
 * calls.
 */
package com.taobao.cun.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.network.Cancelable;

/**
 * 界面通用方法：尺寸换算、屏幕尺寸、Toast、对话框、进度框、软键盘
 */
public class UIHelper {

    /** showToastByType 的类型 */
    public static final int TOAST_TYPE_INFO = 1;
    /**
     * ERROR and SUCCESS get their own icons; INFO, WARN and any other value use the info icon.
     */
    public static final int TOAST_TYPE_ERROR = 2;
    public static final int TOAST_TYPE_WARN = 3;
    public static final int TOAST_TYPE_SUCCESS = 4;

    /** 对话框按钮的 tag：左 1，中 2，右 3 */
    private static final int[] BUTTON_WHICH = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL,
        DialogInterface.BUTTON_POSITIVE};

    public static int dip2px(Context context, float dip) {
        return dip2Pixel(dip, context.getResources());
    }

    public static int dip2Pixel(float dip, Resources resources) {
        // Adding 0.5 rounds rather than truncates: 3 dip at density 1.5 is 4.5 and becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Size in pixels, taken from the context's display metrics.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static FrameLayout.LayoutParams getFrameParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /** 用应用的 Context 显示一条短 Toast */
    public static void showToast(String msg) {
        // An icon of 0 gives the plain text toast.
        showToast(CunAppContext.getApplication(), 0, msg);
    }

    /**
     * @param iconResId 显示在文字上方的图标，0 表示没有图标
     */
    public static Toast showToast(Context context, int iconResId, String msg) {
        return show(context, iconResId, msg, Toast.LENGTH_SHORT, false);
    }

    public static Toast showToastByType(Context context, int type, String msg) {
        int icon;
        switch (type) {
            case TOAST_TYPE_ERROR:
                icon = R.drawable.toast_error;
                break;
            case TOAST_TYPE_SUCCESS:
                icon = R.drawable.toast_success;
                break;
            default:
                icon = R.drawable.toast_info;
                break;
        }
        return show(context, icon, msg, Toast.LENGTH_SHORT, false);
    }

    public static Toast showToastAsCenter(Context context, String msg) {
        return show(context, 0, msg, Toast.LENGTH_SHORT, true);
    }

    public static Toast showToastAsCenter(Context context, int msgResId) {
        return showToastAsCenter(context, context.getString(msgResId));
    }

    public static Toast showLongToastAtCenter(Context context, String msg) {
        return show(context, 0, msg, Toast.LENGTH_LONG, true);
    }

    private static Toast show(Context context, int iconResId, String msg, int duration, boolean center) {
        // A null context or empty text shows nothing and returns null, so callers must allow for a
        // null toast.
        if (context == null || TextUtils.isEmpty(msg)) {
            return null;
        }
        // The application context keeps the toast from holding an activity; the given context is
        // used only when there is none.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast toast = Toast.makeText(appContext, msg, duration);
        // With an icon, the default toast view is replaced by a centred text view with the icon
        // above the text, white text on a translucent black background, padded 12 dp.
        if (iconResId != 0) {
            TextView view = new TextView(appContext);
            view.setText(msg);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
            int padding = dip2px(appContext, 12);
            view.setPadding(padding, padding, padding, padding);
            view.setBackgroundColor(0xCC000000);
            view.setTextColor(0xFFFFFFFF);
            toast.setView(view);
        }
        if (center) {
            // Without this, the toast keeps its default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
        return toast;
    }

    public static Dialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText,
                                    View.OnClickListener leftListener, CharSequence rightText,
                                    View.OnClickListener rightListener) {
        // Two buttons, with no middle button or cancel listener; the message is centred and the
        // dialog closes on back or an outside touch.
        return showAliInfoDialog(context, title, message, leftText, leftListener, null, null, rightText, rightListener,
            null, Gravity.CENTER, true, true);
    }

    public static Dialog showAliInfoWithSpannableDialog(Context context, CharSequence title, CharSequence message,
                                                        CharSequence leftText, View.OnClickListener leftListener,
                                                        CharSequence rightText, View.OnClickListener rightListener) {
        // Forwards to showDialog unchanged, so the message may carry spans.
        return showDialog(context, title, message, leftText, leftListener, rightText, rightListener);
    }

    public static Dialog showAliInfoDialog(Context context, String title, String message, String leftText,
                                           View.OnClickListener leftListener, String rightText,
                                           View.OnClickListener rightListener) {
        return showDialog(context, title, message, leftText, leftListener, rightText, rightListener);
    }

    public static Dialog showAliInfoDialog(Context context, String title, String message, String leftText,
                                           View.OnClickListener leftListener, String middleText,
                                           View.OnClickListener middleListener, String rightText,
                                           View.OnClickListener rightListener,
                                           DialogInterface.OnCancelListener cancelListener) {
        // Same defaults as showDialog, plus a middle button and a cancel listener.
        return showAliInfoDialog(context, title, message, leftText, leftListener, middleText, middleListener,
            rightText, rightListener, cancelListener, Gravity.CENTER, true, true);
    }

    /**
     * 最多三个按钮的提示框，按钮 tag 依次为 1、2、3；文字为空的按钮不显示
     *
     * @param messageGravity 正文的对齐
     */
    public static Dialog showAliInfoDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence leftText, View.OnClickListener leftListener,
                                           CharSequence middleText, View.OnClickListener middleListener,
                                           CharSequence rightText, View.OnClickListener rightListener,
                                           DialogInterface.OnCancelListener cancelListener, int messageGravity,
                                           boolean canceledOnTouchOutside, boolean cancelable) {
        // A null context or a finishing activity cannot host the window, so no dialog is made and
        // null is returned.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        final CharSequence[] texts = {leftText, middleText, rightText};
        final View.OnClickListener[] listeners = {leftListener, middleListener, rightListener};
        // A one-slot array lets the click handlers, made before the dialog exists, reach the
        // dialog later.
        final AlertDialog[] holder = new AlertDialog[1];
        for (int i = 0; i < texts.length; i++) {
            // Empty text means no button at that position.
            if (TextUtils.isEmpty(texts[i])) {
                continue;
            }
            final View.OnClickListener listener = listeners[i];
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        // The View listener receives the dialog's button view for the which value,
                        // and AlertDialog then dismisses the dialog as it normally does.
                        listener.onClick(holder[0].getButton(which));
                    }
                }
            };
            // Left, middle and right map to the negative, neutral and positive buttons.
            if (i == 0) {
                builder.setNegativeButton(texts[i], click);
            } else if (i == 1) {
                builder.setNeutralButton(texts[i], click);
            } else {
                builder.setPositiveButton(texts[i], click);
            }
        }
        builder.setCancelable(cancelable);
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        AlertDialog dialog = builder.create();
        holder[0] = dialog;
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Buttons and the message view are looked up only after show, once the dialog's views
        // exist.
        dialog.show();
        for (int i = 0; i < BUTTON_WHICH.length; i++) {
            View button = dialog.getButton(BUTTON_WHICH[i]);
            if (button != null) {
                // Tags 1, 2 and 3 follow the left, middle and right order of BUTTON_WHICH.
                button.setTag(i + 1);
            }
        }
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            // Applies the requested alignment to the standard message view, when it is present.
            messageView.setGravity(messageGravity);
        }
        return dialog;
    }

    public static NetworkProgressDialog showProDialog(Context context, String title, String message,
                                                      DialogInterface.OnCancelListener cancelListener) {
        NetworkProgressDialog dialog = new NetworkProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Indeterminate spinner: back cancels it, but a touch outside does not.
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProDialogWithoutCancelable(Context context, String title, String message) {
        NetworkProgressDialog dialog = showProDialog(context, title, message, null);
        // Set after showing, so back no longer closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    /** 网络请求的进度框，取消进度框即取消请求 */
    public static ProgressDialog showSimpleProDialog4ApiHelper(Context context, final Cancelable request) {
        // Empty title and message; cancelling the dialog cancels the request, if one was given.
        return showProDialog(context, "", "", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (request != null) {
                    request.cancel();
                }
            }
        });
    }

    public static void closeProgress(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // Dismissing can throw when the dialog's window is already gone; the error is only
            // printed.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showKeyboard(Context context, View view) {
        // Focus comes first, since the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard using the window token of the given view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
