/*
 * Watches touch and key events from a window callback proxy to learn whether the user touched the
 * page content and whether a scroll followed. A touch down below the status bar and action bar
 * counts as valid and notifies the callback. Later moves add up their distance from the down point
 * until the total reaches 20dp, which sets the scroll flag read by hasValidAction. Key presses are
 * forwarded on their down action only.
 */
package com.taobao.monitor.terminator.sysevent;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.utils.DeviceUtils;

import java.lang.reflect.Field;

public class ActionAnalyzer implements WindowCallbackProxy.OnTouchAndKeyEventListener {

    private static final String TAG = "ActionAnalyzer";

    /**
     * Both heights are computed once, when the class loads, so Global's context must already be
     * set the first time this class is used.
     */
    private static final int STATUS_BAR = statusBarHeight();
    private static final int ACTION_BAR = actionBarHeight();

    private static final int DP20 = DeviceUtils.dp2px(20);

    private final Callback callback;

    /**
     * 是否有滚动操作
     */
    private boolean isScrollAction = false;
    private boolean validAction = false;
    private float actionDownY;
    /**
     * Adds up each move's distance from the down point, not the length of each step. At density 3,
     * moves at 25px and 40px from the down give 65px, which reaches DP20 (60px).
     */
    private int totalScrollDistance = 0;

    public ActionAnalyzer(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // onDownAction fires for every down, but onValidAction only for downs below the
                // bars. With no callback, nothing is tracked.
                if (callback != null) {
                    callback.onDownAction(event);
                    if (isValidAction(event)) {
                        actionDownY = event.getY();
                        totalScrollDistance = 0;
                        validAction = true;
                        callback.onValidAction();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (validAction) {
                    if (!isScrollAction) {
                        float actionY = event.getY();
                        totalScrollDistance += Math.abs(actionY - actionDownY);
                        if (totalScrollDistance >= DP20) {
                            isScrollAction = true;
                        }
                    }
                }
                break;
            // Up, cancel and every other action end the gesture, so later moves are ignored until
            // the next valid down.
            default:
                validAction = false;
                break;
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        if (callback != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                callback.onKeyAction(event);
            }
        }
    }

    /**
     * 按下位置是否位于状态栏和标题栏之下
     */
    private boolean isValidAction(MotionEvent event) {
        // At density 3 with the 24dp fallback, the bars total 72 + 144 = 216px, so only downs with
        // y above 216 count.
        return event.getY() > STATUS_BAR + ACTION_BAR;
    }


    /**
     * 是否发生过有效的滚动操作
     */
    public boolean hasValidAction() {
        return isScrollAction;
    }


    // get status bar height
    private static int statusBarHeight() {
        int height = 0;
        try {
            // Reads the platform's private status_bar_height resource id by reflection; any
            // failure falls back to 24dp.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            height = Global.instance().context().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            Log.d(TAG, "get status bar height fail");
            e1.printStackTrace();
            height = DeviceUtils.dp2px(24);
        }
        return height;
    }

    // get action bar height
    private static int actionBarHeight() {
        return DeviceUtils.dp2px(48);
    }

    public interface Callback {
        void onValidAction();

        void onDownAction(MotionEvent event);

        void onKeyAction(KeyEvent event);
    }

}
