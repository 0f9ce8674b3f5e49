/*
 * Shows a full-width view anchored to the bottom of its Activity in a PopupWindow, dimming the
 * Activity window while it is visible. The constructor casts the content view's context to an
 * Activity and caches that Activity's window and layout attributes. show lowers the window alpha
 * once the popup is displayed, and onDismiss, which runs however the popup closes, restores it to
 * opaque and then notifies an optional listener. Those same cached attributes are changed in both
 * places, so show and dismiss must act on the one Activity the content view belongs to.
 */
package com.alibaba.cun.assistant.work.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.cun.assistant.work.base.R;

public class BottomPushDialog implements PopupWindow.OnDismissListener {
    /**
     * Window alpha applied while the popup shows: 0.5 draws the Activity at half opacity behind
     * it.
     */
    private float darkAlpha = 0.5f;
    private View content;
    private boolean outSideTouchAble = true;
    private boolean darkAble = true;

    private PopupWindow popupWindow;
    private OnDismissListener dismissListener;
    private WindowManager.LayoutParams lp;
    private Window window;

    /**
     * The content view's context must be an Activity, or the cast below throws. The popup is
     * created focusable so its content view can receive the menu key.
     */
    public BottomPushDialog(View content) {
        this.content = content;
        popupWindow = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // outSideTouchAble still holds its default true here; setOutSideTouchAble changes both
        // flags later.
        popupWindow.setFocusable(outSideTouchAble);
        popupWindow.setOutsideTouchable(outSideTouchAble);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        popupWindow.setOnDismissListener(this);

        // 此处设置pop的默认动画
        popupWindow.setAnimationStyle(R.style.logout_style);
        window = ((Activity) content.getContext()).getWindow();
        lp = window.getAttributes();
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Only the first press of the menu key closes the popup; repeats and key-up events
                // are passed on.
                if (keyCode == KeyEvent.KEYCODE_MENU && keyEvent.getRepeatCount() == 0) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Does nothing when already showing, when the parent has zero width and zero height, or when
     * its Activity is finishing. The popup is shown from a task posted to the parent's message
     * queue rather than right away.
     */
    public void show(final View parent) {
        if (popupWindow.isShowing()) {
            return;
        }

        if (parent.getWidth() == 0 && parent.getHeight() == 0) {
            return;
        }

        if (parent.getContext() instanceof Activity) {
            if (((Activity) parent.getContext()).isFinishing()) {
                return;
            }
        }

        parent.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                // darkAble and darkAlpha are read when the posted task runs, so setters called
                // before then still apply.
                if (darkAble) {
                    lp.alpha = darkAlpha;
                    window.setAttributes(lp);
                }
            }
        });

    }

    /**
     * Skips dismissal unless the content view belongs to an Activity that is not finishing.
     * Closing the popup here leads to onDismiss, which undoes the dimming.
     */
    public void dismiss() {
        if (popupWindow == null
                || popupWindow.getContentView() == null
                || popupWindow.getContentView().getContext()== null
                || !(popupWindow.getContentView().getContext() instanceof Activity)
                || ((Activity)popupWindow.getContentView().getContext()).isFinishing()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    // 继承了popwindow的OnDismissListern，在弹窗消失时会回调
    @Override
    public void onDismiss() {
        if (darkAble) {
            lp.alpha = 1.0f;
            window.setAttributes(lp);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    /**
     * Outside-touch dismissal and focusability are always switched together.
     */
    public void setOutSideTouchAble(boolean outSideTouchAble) {
        this.outSideTouchAble = outSideTouchAble;
        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(outSideTouchAble);
            popupWindow.setFocusable(outSideTouchAble);
        }
    }

    /**
     * Takes effect from the next show, since the alpha is only written when the popup is
     * displayed.
     */
    public void setDarkAlpha(float darkAlpha) {
        this.darkAlpha = darkAlpha;
    }

    public void setDarkAble(boolean darkAble) {
        this.darkAble = darkAble;
    }

    public void setAnimStyle(int res) {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(res);
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * The PopupWindow applies a new size the next time it is shown or updated.
     */
    public void setWidth(int width) {
        if (popupWindow != null) {
            popupWindow.setWidth(width);
        }
    }

    public void setHeight(int height) {
        if (popupWindow != null) {
            popupWindow.setHeight(height);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
