/*
 * Defines the refresh header contract that XRecyclerView drives: the header reports its state and
 * visible height, grows with onMove, and decides on release whether to refresh.
 */
package com.taobao.cun.ui.xrecyclerview.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * XRecyclerView 的下拉刷新头：随手指改变高度，松手时决定是否刷新
 */
public abstract class BaseRefreshHeader extends LinearLayout {

    /**
     * The order matters: callers treat any state below STATE_REFRESHING as idle and any state from
     * it up as busy.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    public BaseRefreshHeader(Context context) {
        super(context);
    }

    public BaseRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setState(int state);

    public abstract int getState();

    /** 刷新结束：回到常态并收起 */
    public abstract void refreshComplete();

    public abstract int getVisibleHeight();

    /** 手指下拉了 delta 像素 */
    public abstract void onMove(float delta);

    /** 松手：返回 true 表示进入刷新 */
    public abstract boolean releaseAction();
}
