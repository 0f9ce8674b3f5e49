/*
 * Implements the refresh header as a centered text view whose height is the header's visible
 * height. onMove grows or shrinks it and switches the hint between normal and release-to-refresh
 * around a 60 dp threshold. releaseAction either starts refreshing or collapses it, and
 * refreshComplete collapses it back to the normal state.
 */
package com.taobao.cun.ui.xrecyclerview.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;

/**
 * 默认的下拉刷新头：一行提示文字，下拉到头部高度后松手即刷新
 */
public class ArrowRefreshHeader extends BaseRefreshHeader {

    private final TextView hintView;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(R.string.view_pull_header_hint_normal);
        // A height of 0 keeps the header collapsed until a pull.
        addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public int getHeaderHeight() {
        return UIHelper.dip2px(getContext(), 60);
    }

    @Override
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                hintView.setText(R.string.view_pull_header_hint_ready1);
                break;
            case STATE_REFRESHING:
                hintView.setText(R.string.view_pull_header_hint_loading1);
                // Refreshing pins the header to its full height, whatever the pull distance was.
                setVisibleHeight(getHeaderHeight());
                break;
            default:
                hintView.setText(R.string.view_pull_header_hint_normal);
                break;
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    public void setVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hintView.getLayoutParams();
        // Negative heights, from pushing up past zero, are clamped to 0.
        lp.height = Math.max(height, 0);
        hintView.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        return hintView.getLayoutParams().height;
    }

    @Override
    public void onMove(float delta) {
        // Moves are ignored while refreshing or done, and upward moves do nothing once the header
        // is collapsed.
        if (state >= STATE_REFRESHING || (getVisibleHeight() <= 0 && delta <= 0)) {
            return;
        }
        setVisibleHeight((int) delta + getVisibleHeight());
        // At density 2 the threshold is 120 px: a 100 px pull stays normal, and a further 30 px
        // reaches 130 and switches to release-to-refresh.
        setState(getVisibleHeight() > getHeaderHeight() ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
    }

    @Override
    public boolean releaseAction() {
        boolean refresh = getVisibleHeight() > getHeaderHeight() && state < STATE_REFRESHING;
        if (refresh) {
            setState(STATE_REFRESHING);
        } else if (state != STATE_REFRESHING) {
            setVisibleHeight(0);
        }
        return refresh;
    }
}
