/*
 * Builds a draggable floating entrance view that calls a listener when it is tapped. In an
 * activity it sits at the top end edge at a height read from default shared preferences, or at 65%
 * of the content height when none is saved, and every touch release writes the current height
 * back. The first drag also detaches a guide overlay if one was given through setGuide.
 */
package com.tmall.ighw.wc;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.tmall.ighw.common.utility.FloatViewBuilder;
import com.tmall.ighw.common.utility.ResourceUtils;
import com.tmall.ighw.logger.Logger;

/**
 * WebView 悬浮入口
 */
public class WvEntrance extends FloatViewBuilder<WvEntrance.EntranceParams> {
    public static final int DEF_HEIGHT_PERCENT = 65;
    private static final String TAG = "WvEntrance";

    /** 点击监听 */
    private OnEntranceClickListener mListener;
    /** 界面View */
    private View mView;
    /** 新手引导 */
    private WvEntranceGuide mGuide;
    /** 记录按下像素值：x */
    private int downX;
    /** 记录按下像素值：y */
    private int downY;
    /** 按下时，view偏移 */
    private float dY;
    /** 可视区域高度 */
    private int mScreenHeight;
    private Window mWindow;

    public WvEntrance() {
        super(true);
    }

    public WvEntrance(OnEntranceClickListener listener) {
        super(true);
        mListener = listener;
    }

    public void setOnEntranceClickListener(OnEntranceClickListener listener) {
        mListener = listener;
    }

    /**
     * 创建 view
     * @param context context
     * @return 悬浮入口 view
     */
    @NonNull
    @Override
    public View onCreateView(Context context) {
        // The screen height in pixels is read once and used as the lower limit when dragging in
        // onTouch.
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mView = LayoutInflater.from(context).inflate(R.layout.layout_entrance, null);
        // Clicks, including those performClick raises for short touches in onTouch, reach the
        // listener only if one is set.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEntranceClick();
                }
            }
        });
        return mView;
    }

    @Override
    public void attachFloatView(Window window, EntranceParams params) {
        super.attachFloatView(window, params);
        // The window is kept so the guide overlay can be detached from it during a drag.
        mWindow = window;
    }

    @NonNull
    @Override
    public void onBindView(View contentView, EntranceParams params) {
        // Nothing is bound before onCreateView has built mView, or when params are null.
        if (mView == null || params == null) {
            return;
        }

        // 优先使用用户拖动后保存的高度
        Context context = contentView.getContext();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (context instanceof Activity) {
            flp.gravity = Gravity.END | Gravity.TOP;

            // A stored -1 (never saved) or 0 falls back to 65% of the content height; for example,
            // content 1600 px tall gives a top margin of 1040 px. A drag saved at the very top is
            // stored as 0, so it also falls back.
            int oldHeight = getUserHeight(context);
            if (oldHeight <= 0) {
                oldHeight = (int) (((Activity)context)
                        .getWindow().getDecorView().findViewById(android.R.id.content).getHeight() * 0.65F);
            }
            flp.topMargin = oldHeight;
            flp.rightMargin = ResourceUtils.dpToPx(context, 4);
            Logger.debug("WvWindowExt", TAG, "onBindView topMargin = " + oldHeight);
        } else {
            // Outside an activity no saved height is used, and the view is centred vertically at
            // the end edge.
            flp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        mView.setLayoutParams(flp);
    }

    /**
     * 入口页面显示
     */
    public void visible() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 入口页面隐藏
     */
    public void gone() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // dY holds the gap between the view's top and the finger, so a move keeps the same
                // grab point.
                dY = v.getY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // A release within 20 px of the press on both axes counts as a tap; pressing at
                // (300, 500) and lifting at (310, 512) clicks. The height is saved after every
                // release, tap or drag.
                if (Math.abs(event.getRawX() - downX) < 20 && Math.abs(event.getRawY() - downY) < 20) {
                    v.performClick();
                }
                writeUserHeight(v.getContext(), (int) v.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // The first move removes the guide; errors while detaching are ignored, and the
                // reference is cleared so this happens only once.
                if (mGuide != null) {
                    try {
                        mGuide.detachFloatView(mWindow);
                    } catch (Throwable t) {}
                    mGuide = null;
                }
                // The new top is clamped: at or above 0 it becomes 10, and past the bottom it
                // stops at mScreenHeight minus the view height, e.g. 2000 - 150 = 1850.
                float y = event.getRawY() + dY;
                //top
                if (y <= 0) {
                    y = 10;
                //bottom
                } else if (y >= mScreenHeight - v.getHeight()) {
                    y = mScreenHeight - v.getHeight();
                }
                v.setY(y);
                return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String getViewTag() {
        return TAG;
    }

    public void setGuide(WvEntranceGuide guide) {
        mGuide = guide;
    }

    /**
     * 入口点击事件
     */
    public static interface OnEntranceClickListener {
        void onEntranceClick();
    }

    public static class EntranceParams {
        public String content;
        public String params;
        public String textColor;
    }

    /**
     * Returns -1 when no height was ever saved.
     */
    private int getUserHeight(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("cco_entrance_height", -1);
    }

    private void writeUserHeight(Context context, int height) {
        // Negative positions are stored as 0.
        if (height < 0) {
            height = 0;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("cco_entrance_height", height).apply();
        Logger.debug("WvWindowExt", TAG, "writeUserHeight = " + height);
    }

}
